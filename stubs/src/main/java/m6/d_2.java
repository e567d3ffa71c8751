// Stand-in for Firebase components' R8-renamed ComponentFactory (m6.d_2): k(container) builds the component.
package m6;

public interface d_2 {
    Object k(aa.g_2 container);
}
