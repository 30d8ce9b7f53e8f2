/*
 * Contract for views whose text is held as a `BootstrapText`, which can be set directly or from
 * markdown.
 */
package ebg.nuband.CustomClass;

import android.support.annotation.Nullable;

public interface BootstrapTextView {
    @Nullable
    public BootstrapText getBootstrapText();
    void setBootstrapText(@Nullable BootstrapText bootstrapText);
    void setMarkdownText(@Nullable String markdown);
}
