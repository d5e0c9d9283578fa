/*
 * Builds a feedback form whose subject hint, message hint and send button label are drawn in
 * MainActivity.font through CustomTypefaceSpan. On send, the subject and body typed by the user,
 * plus a recipient taken from the toEmail string resource, go into an ACTION_SEND intent. That
 * intent is shown through a chooser so the user picks the mail app. onViewCreated resets the
 * action bar title, which depends on the host being MainActivity.
 */
package com.brivatix.android.books.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;
import com.brivatix.android.books.util.CustomTypefaceSpan;

public class CommentFragment extends Fragment {
    View myView;
    EditText subject, message, to;
    Button send;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.comment, container, false);
        subject = myView.findViewById(R.id.subject);
        message = myView.findViewById(R.id.emailText);
        send = myView.findViewById(R.id.sendEmail);

        // The span runs from 0 to the full length, so the whole hint uses the custom font; the
        // inclusive flags would also cover text inserted at either end.
        SpannableString subjectOfComment = new SpannableString(getString(R.string.subject_of_comment));
        subjectOfComment.setSpan(new CustomTypefaceSpan("", MainActivity.font), 0, subjectOfComment.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        subject.setHint(subjectOfComment);

        SpannableString writeYourComment = new SpannableString(getString(R.string.write_your_comment));
        writeYourComment.setSpan(new CustomTypefaceSpan("", MainActivity.font), 0, writeYourComment.length(),
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        message.setHint(writeYourComment);

        SpannableString sendE = new SpannableString(getString(R.string.send));
        sendE.setSpan(new CustomTypefaceSpan("", MainActivity.font), 0, sendE.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        send.setText(sendE);



        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient comes from a resource, not from user input.
                String to = getString(R.string.toEmail);
                // Text is read at click time, so the intent carries whatever the fields hold when
                // send is pressed; empty fields give empty strings.
                String subjectEmail = subject.getText().toString();
                String messageComment = message.getText().toString();

                Intent email = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL expects a String array, even for a single address.
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subjectEmail);
                email.putExtra(Intent.EXTRA_TEXT, messageComment);

                // The message/rfc822 type limits the chooser to apps that handle email messages.
                email.setType("message/rfc822");

                // createChooser shows the app picker on every send instead of reusing a default
                // app.
                startActivity(Intent.createChooser(email, "Choose app to send email"));

            }
        });
        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.app_name));
    }
}
