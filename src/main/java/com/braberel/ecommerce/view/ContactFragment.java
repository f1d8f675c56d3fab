/*
 * Contact screen that pre-fills the sender's name, surname and email from the current user, checks
 * that all five text fields are filled, and posts them as JSON to the contact endpoint. The send
 * button runs validateFields and calls submitForm only when it returns true. A separate tappable
 * row opens the phone dialer.
 */
package com.braberel.ecommerce.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braberel.ecommerce.R;
import com.braberel.ecommerce.model.CustomUser;
import com.google.android.material.textfield.TextInputLayout;

import app.util.TextHelper;
import app.common.ui.dialog.DialogUtils;
import app.product.list.BaseFragment;
import app.ui.callbacks.ContactCallback;
import app.endpoint.ServiceUrls;
import app.view.main.ToolbarController;

import app.download.network.HttpRequest;
import app.download.network.RemoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends BaseFragment {

	@BindView(R.id.contact_name) public TextInputLayout nameLayout;
	@BindView(R.id.contact_last_name) public TextInputLayout lastNameLayout;
	@BindView(R.id.contact_email) public TextInputLayout emailLayout;
	@BindView(R.id.contact_topic) public TextInputLayout topicLayout;
	@BindView(R.id.contact_message) public TextInputLayout messageLayout;
	@BindView(R.id.fragment_contact_layout_call) public LinearLayout callLayout;
	@BindView(R.id.contact_btn_send) public Button sendButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		ButterKnife.bind(this, view);
		// findCurrent may return null when no user is stored, and then the three identity fields
		// stay empty for the user to type.
		final CustomUser currentUser = CustomUser.findCurrent();
		if (currentUser != null) {
			nameLayout.getEditText().setText(currentUser.getName());
			lastNameLayout.getEditText().setText(currentUser.getSurname());
			emailLayout.getEditText().setText(currentUser.getEmail());
		}
		// Validation must pass first, so a form with any empty field never reaches submitForm or
		// shows the progress dialog.
		sendButton.setOnClickListener(v -> {
			if (validateFields()) {
				submitForm();
			}
		});
		callLayout.setOnClickListener(v -> {
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still
			// confirms the call and no call permission is needed.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:555010200"));
			startActivity(callIntent);
		});

		return view;
	}
	// ----------------------------------------------------
	// Lifecycle Methods
	// ----------------------------------------------------

	@Override
	public void onResume() {
		super.onResume();
		final String title = getResources().getString(R.string.contact_title);
		// listener comes from the base class and may be null, in which case the toolbar title is
		// simply not updated.
		if (listener != null) listener.setToolbar(ToolbarController.ToolbarStyle.FRAGMENT_TOOLBAR, title);
	}
	// ----------------------------------------------------
	// Form Methods
	// ----------------------------------------------------

	/**
	 * Validates the form fields.
	 *
	 */
	public final boolean validateFields() {
		// Errors left over from an earlier attempt are cleared first, so only fields that are
		// still empty show a message after this pass.
		nameLayout.setError(null);
		lastNameLayout.setError(null);
		emailLayout.setError(null);
		topicLayout.setError(null);
		messageLayout.setError(null);
		// Every check runs even after one fails, so all empty fields are marked at once; for
		// example, empty topic and message both get errors and the method returns false.
		boolean isValid = true;
		if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString())) {
			nameLayout.setError(getString(R.string.error_empty_field));
			isValid = false;
		}

		if (TextUtils.isEmpty(lastNameLayout.getEditText().getText().toString())) {
			lastNameLayout.setError(getString(R.string.error_empty_field));
			isValid = false;
		}

		if (TextUtils.isEmpty(emailLayout.getEditText().getText().toString())) {
			emailLayout.setError(getString(R.string.error_empty_field));
			isValid = false;
		}

		if (TextUtils.isEmpty(topicLayout.getEditText().getText().toString())) {
			topicLayout.setError(getString(R.string.error_empty_field));
			isValid = false;
		}

		if (TextUtils.isEmpty(messageLayout.getEditText().getText().toString())) {
			messageLayout.setError(getString(R.string.error_empty_field));
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Sends the contact form data.
	 *
	 */
	public final void submitForm() {
		final String name = TextHelper.getFieldText(nameLayout);
		final String lastname = TextHelper.getFieldText(lastNameLayout);
		final String email = TextHelper.getFieldText(emailLayout);
		final String topic = TextHelper.getFieldText(topicLayout);
		final String message = TextHelper.getFieldText(messageLayout);

		// The progress dialog is shown before the request is built, and the request reports its
		// outcome to the ContactCallback created on the next line.
		DialogUtils.showProgress(getContext());
		final ContactCallback callback = new ContactCallback(this);
		final RemoteRequest request = new RemoteRequest(callback);
		final HttpRequest.RequestOptions options = new HttpRequest.RequestOptions();
		final JSONObject body = new JSONObject();

		try {
			// The server keys differ from the field names: last name goes as surname, topic as
			// subject, and origin is always the constant APP.
			body.put("name", name);
			body.put("surname", lastname);
			body.put("email", email);
			body.put("subject", topic);
			body.put("message", message);
			body.put("origin", "APP");
		} catch (JSONException exception) {
			// A JSON failure is reported through the same callback and request object that the
			// network call uses, with the code 603.
			callback.onError(request, "603");
		}
		options.method = "POST";
		options.url = ServiceUrls.contactUrl;
		options.body = body;
		// findCurrent may return null here as well, since the form can be sent without a stored
		// user.
		options.user = CustomUser.findCurrent();
		request.send(options);
	}
}
