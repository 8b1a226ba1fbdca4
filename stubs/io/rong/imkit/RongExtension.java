// Stand-in for RongCloud IMKit (SDK and service not served): the chat input extension, named only as a parameter type.
package io.rong.imkit;

public class RongExtension {
}
