// Stand-in for RongCloud IMKit (SDK and service not served): an input plugin, named only as a parameter type.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
