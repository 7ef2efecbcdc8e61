// Stand-in for Visionin beauty/renderer SDK com.visionin.core.VSProps (face props: no-op, always accepted).
package com.visionin.core;

public class VSProps {
    public static boolean startProps(String path, boolean loop) { return true; }

    public static void stopProps() { }

    public static boolean startProps2(String path, boolean loop) { return true; }

    public static void stopProps2() { }

    public static void destroyProps() { }
}
