package ebg.nuband.CustomClass;

import android.text.SpannableString;

/**
 * Label text made by IconResolver from markdown: plain text with icons set into it as spans.
 */
public class BootstrapText extends SpannableString {

    /**
     * Spans already on the source are kept, so icons placed by IconResolver stay in place.
     */
    public BootstrapText(CharSequence source) {
        super(source);
    }
}
