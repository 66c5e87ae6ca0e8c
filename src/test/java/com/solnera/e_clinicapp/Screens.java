/*
 * Turns a view tree into indented text, one line per view, and draws an activity's decor view into
 * a PNG file. hierarchy walks the tree depth first through append, which writes a view's class,
 * id, bounds, visibility and text before recursing into its children with two more spaces of
 * indent. savePng writes out the bitmap that render returns.
 */
package com.solnera.e_clinicapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Helpers to look at a running activity: its view tree as text and its decor view as a PNG. */
public final class Screens {
    private Screens() {}

    /**
     * Example: a FrameLayout holding one TextView gives two lines, the second indented by two
     * spaces and ending with the text in quotes.
     */
    public static String hierarchy(View root) {
        StringBuilder sb = new StringBuilder();
        append(sb, root, "");
        return sb.toString();
    }

    private static void append(StringBuilder sb, View v, String indent) {
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id set in code has no resource entry, so getResourceEntryName throws
                // Resources.NotFoundException (a RuntimeException), and the raw id is printed in
                // hex instead.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // Left and top are relative to the parent, then the size, e.g. [0,48 720x96]; before
        // layout all four are 0.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(" (not visible)");
        // Button and EditText extend TextView, so their labels and input are printed too.
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) append(sb, g.getChildAt(i), indent + "  ");
        }
    }

    /** Draws the activity's decor view into a bitmap (real pixels only under @GraphicsMode(NATIVE)). */
    public static Bitmap render(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a width or height of 0, so the activity
        // must already be laid out, e.g. set up with Robolectric.setupActivity.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps transparent areas of the decor view from coming out as transparent
        // pixels.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        return bitmap;
    }

    public static File savePng(Bitmap bitmap, String name) throws IOException {
        // The screenshots.dir property wins; otherwise the folder is relative to the working
        // directory. If it can't be made, the open below fails with FileNotFoundException.
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect. A false return becomes an
            // IOException, so no path to an unfinished file is returned.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return file;
    }
}
