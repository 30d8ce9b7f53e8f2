/*
 * A `RadioButton` whose label is built from markdown text. The text is converted by `IconResolver`
 * into a `BootstrapText`, which is stored and then shown as the button's text. Markdown can come
 * from the XML attribute at inflation time or from `setMarkdownText`, while `setBootstrapText`
 * takes an already resolved value. Every path ends in `updateBootstrapState`, which pushes the
 * stored value to the view.
 */
package ebg.nuband.CustomClass;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import ebg.nuband.R;

public class AwesomeRadioButton extends RadioButton implements BootstrapTextView {
    private BootstrapText bootstrapText;

    /**
     * This constructor does not call `init`, so no markdown attribute is read.
     */
    public AwesomeRadioButton(Context context) {
        super(context);
    }

    public AwesomeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AwesomeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        String markdown;

        // Index 0 is the first attribute of the `AwesomeRadioButton` styleable. The typed array is
        // recycled in `finally` so it is released even if reading fails.
        TypedArray attributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.AwesomeRadioButton);

        try {
            markdown = attributes.getString(0);
        } finally {
            attributes.recycle();
        }

        if (markdown != null) {
            setMarkdownText(markdown);
        }
        updateBootstrapState();
    }

    @Override
    @Nullable
    public BootstrapText getBootstrapText() {
        return bootstrapText;
    }

    @Override
    public void setBootstrapText(@Nullable BootstrapText bootstrapText) {
        this.bootstrapText = bootstrapText;
        updateBootstrapState();
    }

    @Override
    public void setMarkdownText(@Nullable String markdown) {
        // A single space is appended before resolving, so the resolved text always ends with one
        // extra space.
        markdown = markdown +" ";
        // Edit mode is passed through so the resolver knows when the view is being drawn in the
        // layout editor.
        BootstrapText bootstrapText = IconResolver.resolveMarkdown(this.getContext(), markdown, this.isInEditMode());
        setBootstrapText(bootstrapText);
    }

    protected void updateBootstrapState() {
        // A null value leaves the current text unchanged.
        if (bootstrapText != null) {
            setText(bootstrapText);
        }
    }
}
