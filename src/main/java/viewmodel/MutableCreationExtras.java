/*
 * Copies every entry of another extras map at construction; the no-argument form starts from
 * CreationExtras.Empty.INSTANCE.
 */
package viewmodel;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras(CreationExtras initialExtras) {
        this.map.putAll(initialExtras.map);
    }

    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }
}
