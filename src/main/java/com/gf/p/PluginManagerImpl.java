package com.gf.p;

public class PluginManagerImpl {
}
