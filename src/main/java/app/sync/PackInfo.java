/*
 * Abstract description of a pack, with its name, version and hash supplied by subclasses.
 */
package app.sync;

public abstract class PackInfo
{
    public abstract String getPackName();
    public abstract int getVersion();
    public abstract String getPackHash();
}
