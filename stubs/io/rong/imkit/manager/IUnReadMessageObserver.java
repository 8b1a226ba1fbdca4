// Stand-in for RongCloud IMKit (not served): the unread-count observer this app registers.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
