// Stand-in for Firebase components' R8-renamed ComponentContainer (aa.g_2): a(Class) answers the registered instance.
package aa;

public interface g_2 {
    Object a(Class type);
}
