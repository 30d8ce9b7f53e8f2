package ebg.nuband.CustomClass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Turns markdown such as "{ic_heart} Heart rate" into a BootstrapText: each {name} becomes the
 * app drawable of that name, set in line with the text at 16sp. Names with no
 * drawable, and every icon in the layout editor, are shown as their plain name.
 */
public final class IconResolver {

    public static BootstrapText resolveMarkdown(Context context, String markdown, boolean editMode) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int i = 0;
        while (i < markdown.length()) {
            int open = markdown.indexOf('{', i);
            // The closing brace is looked for only after the opening one. Text with no closing
            // brace is appended as it stands, so "a {b" stays "a {b".
            int close = open < 0 ? -1 : markdown.indexOf('}', open);
            if (close < 0) {
                builder.append(markdown.substring(i));
                break;
            }
            builder.append(markdown.substring(i, open));
            String name = markdown.substring(open + 1, close);
            // getIdentifier returns 0 when there is no such drawable. In edit mode the lookup is
            // skipped.
            int id = editMode ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0) {
                Drawable icon = ContextCompat.getDrawable(context, id);
                // Converting with scaledDensity makes the icon follow the user's font size
                // setting.
                int size = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
                icon.setBounds(0, 0, size, size);
                int start = builder.length();
                // The name is appended as the text the ImageSpan covers, so copying the label
                // yields the name.
                builder.append(name);
                builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(name);
            }
            i = close + 1;
        }
        return new BootstrapText(builder);
    }
}
