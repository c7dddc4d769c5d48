/*
 * Shows a field as underlined link text. Tapping it opens field.value as a page through
 * AppFactory, or shows a toast when AppFactory does not accept that URL.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;

public class FormFieldViewLink extends FormFieldView {

    TextView tvFirst;


    public FormFieldViewLink(Context context) {
        this(context, null);
    }

    public FormFieldViewLink(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewLink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_link, this, true);
        tvFirst = (TextView) findViewById(R.id.tv_link);
        // Adds the underline flag while keeping the existing paint flags.
        tvFirst.getPaint().setFlags(tvFirst.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public FormFieldView setField(final FormField f) {
        field = f;
        field.view = this;
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        // The shown text is f.text, while the target URL is read from field.getValue() when the
        // link is tapped, so the two can differ.
        tvFirst.setText(f.text);
        tvFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is cast to String, so the field's value must be a String or null when
                // the link is tapped.
                String url = (String) field.getValue();
                if (AppFactory.instance().urlAvailable(url)) {
                    AppFactory.instance().goPage(getContext(), url);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.autoform_invalid_url), Toast.LENGTH_SHORT).show();
                }
            }
        });
        refreshOriginValue();
        return this;
    }
}
