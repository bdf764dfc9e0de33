package com.solbevo.app;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The host's part of plug-in loading (named in robolectric.properties, so every Robolectric run,
 * the start command LaunchRunner too, has it): on a device DexClassLoader reads the dex of the
 * downloaded plug-in file; the JVM cannot read dex, so here the loader reads the Java classes of
 * that same file. The parent is still asked first, as on a device.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {

    private ClassLoader file;

    @Implementation
    protected void __constructor__(String dexPath, String librarySearchPath, ClassLoader parent,
            ClassLoader[] sharedLibraryLoaders, ClassLoader[] sharedLibraryLoadersAfter, boolean isTrusted)
            throws MalformedURLException {
        file = new URLClassLoader(new URL[] { new File(dexPath).toURI().toURL() }, parent);
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return file.loadClass(name);
    }
}
