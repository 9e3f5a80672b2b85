package pathdata;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * One command of SVG path data, as the path parser of com.bumptech.glide.d_2 splits it: the command
 * letter and its numbers.
 */
public final class PathNode {
    public char type;
    public float[] params;

    /** Adds the commands to the path; AndroidX's PathParser draws them. */
    public static void toPath(PathNode[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathNode node : nodes) {
            data.append(node.type);
            for (float param : node.params) {
                data.append(' ').append(param);
            }
        }
        path.addPath(PathParser.createPathFromPathData(data.toString()));
    }
}
