// Stand-in for JPush (SDK and push service not served): the result of an SDK command.
package cn.jpush.android.api;

public class CmdMessage {
}
