/*
 * Source of contact cards. Implementations deliver either all contacts or a set chosen by type,
 * filterStr and id as a UserInfo list through the nested callback.
 */
package com.brilario.shejiao.chatmy;

import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * 名片提供者
 */
public interface IContactCardInfoProvider {

    void getContactAllInfoProvider(IContactCardInfoCallback callback);

    void getContactAppointedInfoProvider(String type, String filterStr, String id, IContactCardInfoCallback callback);

    interface IContactCardInfoCallback {
        void getContactCardInfoCallback(List<? extends UserInfo> result);
    }
}
