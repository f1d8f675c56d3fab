/*
 * Base fragment whose view is a single WebView created when the fragment attaches, along with
 * inner WebViewClient and WebChromeClient classes. PageClient shows a progress dialog while a page
 * loads and reloads once when a page finishes without a title. ChromeClient puts the page title on
 * the host toolbar and opens a system chooser for file inputs. A chooser started with request code
 * 3030 is answered in onActivityResult, which hands the chosen URI, or null, to the stored WebView
 * callback.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.common.ui.dialog.DialogUtils;
import app.view.main.ToolbarController;

import java.util.regex.Pattern;

public abstract class WebFragment extends Fragment {

	public static final String TAG = WebFragment.class.getName ();

	public WebView webView;
	/**
	 * Pending file chooser answer; WebView expects each one to receive exactly one onReceiveValue
	 * call.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	public String url;

	@Override
	public void onAttach (final Context context) {
		super.onAttach (context);
		webView = new WebView (context);
	}

	@Override
	public View onCreateView (final LayoutInflater inflater,
				    final ViewGroup group,
				    final Bundle bundle)
	{
		return webView;
	}

	@Override
	public void onActivityResult (final int requestCode,
								  final int resultCode,
								  final Intent data)
	{
		final Uri [] results;
		if (resultCode == Activity.RESULT_OK && requestCode == 3030) {

			if (filePathCallback == null) {
				return;
			}

			// When no result intent comes back, the fragment's url field, if set, is offered as
			// the chosen file.
			if (data == null) {
				if (url != null) {
					results = new Uri [] {Uri.parse (url)};
				} else {
					results = null;
				}
			} else {
				final String strUri = data.getDataString ();
				if (strUri != null) {
					results = new Uri [] {Uri.parse (strUri)};
				} else {
					results = null;
				}
			}
		} else {
			results = null;
		}

		// A null result, as after a cancelled chooser, tells WebView no file was chosen; the field
		// is then cleared so the same callback is not answered twice.
		filePathCallback.onReceiveValue (results);
		filePathCallback = null;
	}

	@Override
	public void onResume () {
		super.onResume ();
		webView.getUrl ();
	}

	public class PageClient extends WebViewClient {
		/**
		 * Never reset, so an untitled page causes at most one reload for the life of this client.
		 */
		public boolean reloaded;

		@Override
		public void onPageStarted (final WebView view,
								   final String url,
								   final Bitmap favicon)
		{
			super.onPageStarted (view, url, favicon);
			DialogUtils.showProgress (getContext ());
		}

		@Override
		public void onPageFinished (final WebView view, final String url) {
			super.onPageFinished (view, url);

			final String title = view.getTitle ();
			// a page that comes without a title is loaded once more, not again and again
			if (TextUtils.isEmpty (title) && !reloaded) {
				reloaded = true;
				view.reload ();
			}

			DialogUtils.dismiss (DialogUtils.progressDialog);
		}

		@Override
		public boolean shouldOverrideUrlLoading (final WebView view, final WebResourceRequest request) {

			// Returning false lets the WebView load every link itself instead of passing it to
			// another app.
			return false;
		}

		@Override
		public void onReceivedError (final WebView view,
									 final WebResourceRequest request,
									 final WebResourceError error)
		{
			super.onReceivedError (view, request, error);
		}

		@Override
		public void onReceivedHttpError (final WebView view,
										 final WebResourceRequest request,
										 final WebResourceResponse errorResponse)
		{
			super.onReceivedHttpError (view, request, errorResponse);
		}
	}

	public class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged (final WebView view, final int newProgress) {
			super.onProgressChanged (view, newProgress);
		}

		@Override
		public void onReceivedTitle (final WebView view, final String title) {
			super.onReceivedTitle (view, title);

			// Works only when this fragment is an app.webview.WebFragment, because host comes from
			// that subclass; any other subclass makes this cast throw.
			final app.webview.WebFragment fragment = (app.webview.WebFragment) WebFragment.this;
			if (fragment.host != null) {
				if (!TextUtils.isEmpty (title)) {
					// the toolbar shows the title up to its first dot
					final String [] tokens = title.split (Pattern.quote ("."));
					// Pattern.quote is needed because split takes a regex, in which a bare dot
					// matches any character; "Shop.Home" shows as "Shop".
					fragment.host.setToolbar (ToolbarController.ToolbarStyle.FRAGMENT_SEARCH_TOOLBAR, tokens [0]);
				}
			}
		}

		@Override
		public boolean onShowFileChooser (final WebView view,
										  final ValueCallback<Uri []> filePathCallback,
										  final FileChooserParams fileChooserParams)
		{
			if (WebFragment.this.filePathCallback != null) {
				// A chooser still waiting gets its one answer, null, before its callback is
				// replaced.
				WebFragment.this.filePathCallback.onReceiveValue(null);
			}
			WebFragment.this.filePathCallback = filePathCallback;

			final Intent intent = new Intent (Intent.ACTION_CHOOSER);

			final Intent intentContent = new Intent (Intent.ACTION_GET_CONTENT);
			intentContent.addCategory (Intent.CATEGORY_OPENABLE);
			// Any MIME type from any openable source is offered; the accept types in
			// fileChooserParams are not used.
			intentContent.setType ("*/*");

			intent.putExtra (Intent.EXTRA_INTENT, intentContent);
			intent.putExtra (Intent.EXTRA_TITLE, "Image Chooser");
			intent.putExtra (Intent.EXTRA_INITIAL_INTENTS, new Intent [] {});

			startActivityForResult (intent, 3030);

			// Returning true tells WebView the callback will be answered later through
			// onActivityResult.
			return true;
		}
	}
}
