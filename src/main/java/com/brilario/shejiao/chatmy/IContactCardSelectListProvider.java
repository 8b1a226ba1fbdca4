/*
 * Hook called when the contact plugin is clicked, given the request code, fragment, extension and
 * plugin module.
 */
package com.brilario.shejiao.chatmy;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public interface IContactCardSelectListProvider {

    void onContactPluginClick(final int REQUEST_CODE_CONTACT, final Fragment fragment, final RongExtension extension, final IPluginModule pluginModule);

}
