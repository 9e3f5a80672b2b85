package storage;

/**
 * A text held as lines, with the offset each line starts at (d_2.j0 finds the line of an offset
 * by binary search over lineStarts).
 */
public final class RemoteFile {
    public Object[] lines;
    public int[] lineStarts;
}
