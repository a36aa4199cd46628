/*
 * Shows a borderless loading dialog with a transparent background, built from the dialog_progress
 * layout, whose spinner is tinted with CommonClass.FontColor. The message and spinner views are
 * looked up in onCreate, so setTypeface and setMesssage only work once the dialog has been shown.
 */
package bralevia.hindi.jokes.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import bralevia.hindi.jokes.R;
import bralevia.hindi.jokes.miscellaneous.CommonClass;

public class DialogLoading extends ProgressDialog
{
	private ProgressBar loading_pb;
	private TextView loading_msg;

	public DialogLoading(Context context)
	{
		super(context);
	}

	public void setTypeface(Typeface tf)
	{
		loading_msg.setTypeface(tf);
	}

	public void setMesssage(String message)
	{
		// Joining the message with an empty string turns a null message into the text "null".
		loading_msg.setText(""+message);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Initialized View
		loading_msg=(TextView)findViewById(R.id.loading_msg);
		loading_pb=(ProgressBar)findViewById(R.id.loading_pb);

        // Rebuilds FontColor from its red, green and blue parts, which drops its alpha, then
        // multiplies that opaque color into the spinner's drawable.
        loading_pb.getIndeterminateDrawable().setColorFilter(Color.rgb(Color.red(CommonClass.FontColor), Color.green(CommonClass.FontColor), Color.blue(CommonClass.FontColor)), PorterDuff.Mode.MULTIPLY);
	}

    @Override
    public void show() {
        super.show();

    }


}
