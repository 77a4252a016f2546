/*
 * Lets the user choose or type a security email, then saves it through AppPrefs and opens
 * TCClockActivity6. On create it fills a list with the device's email-shaped account names and
 * prefills the field. The fromReset extra decides whether the prefill is the first device account
 * or the stored email. The Next button checks the trimmed text with isValidEmail before saving.
 * The list adapter and its click listener share one emailList, so a tapped row's position indexes
 * the same list the adapter shows.
 */
package brivador.clockvault.timervault;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import app.ads.AdManager;
import app.support.AppPrefs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class TCLockerSetEmailActivity extends Activity {

	/**
	 * Assigned only after the Next listener is set up, which is fine because that listener reads
	 * it only when clicked.
	 */
	public EditText emailField;
	public boolean fromReset;
	public AdManager adManager;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Defaults to false when the extra is absent. It only matters when at least one
		// email-shaped account exists.
		fromReset = getIntent().getBooleanExtra("fromReset", false);

		setContentView(R.layout.lactivity_set_email);

		adManager = new AdManager(getApplicationContext());
		adManager.setRunnable(this, this);
		final ImageButton backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackPressed();

			}
		});
		final ImageButton nextButton = findViewById(R.id.btn_next);
		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String email = emailField.getText().toString().trim();
				if (!(email.length() < 1)
						&& (isValidEmail(email))) {

					AppPrefs.setSecurityEmail(getApplicationContext(), email);

					startActivity(new Intent(getApplicationContext(),
							TCClockActivity6.class));
					finish();
					adManager.setHandler();

				} else {
					Toast.makeText(getApplicationContext(),
							"Please enter valid mail address", Toast.LENGTH_LONG)
							.show();

				}

			}
		});
		emailField = findViewById(R.id.editText1);
		// Account names that do not look like email addresses are dropped before the list is
		// built.
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
		ArrayList<String> emailList = new ArrayList<String>();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				emailList.add(account.name);
			}
		}
		// The LinkedHashSet removes duplicate names and keeps the accounts' order, so
		// emailList.get(0) below is the first device account.
		Set<String> uniqueEmails = new LinkedHashSet<String>(emailList);
		emailList.clear();
		emailList.addAll(uniqueEmails);


		final ListView listView = findViewById(R.id.listView1);
		if (emailList.isEmpty()) {

			// A stored value of two characters or fewer leaves the field as it is.
			if (AppPrefs.getSecurityEmail(getApplicationContext()).length() > 2) {
				emailField.setText(AppPrefs.getSecurityEmail(getApplicationContext()));
			}
			// With no usable accounts, the list and its label textView4 are both hidden.
			listView.setVisibility(View.GONE);
			findViewById(R.id.textView4).setVisibility(View.GONE);

		} else {

			// Normal setup suggests the first device account, while a reset keeps the previously
			// stored email.
			if (!fromReset) {
				emailField.setText(emailList.get(0));
			} else {
				if (AppPrefs.getSecurityEmail(getApplicationContext()).length() > 2) {
					emailField.setText(AppPrefs.getSecurityEmail(getApplicationContext()));
				}

			}

			listView.setAdapter(new ArrayAdapter<>(getApplicationContext(),
					R.layout.ltv_email_raw_item, emailList));

			listView.setOnItemClickListener(new AccountItemClickListener(emailList));
		}
	}

	/**
	 * Compiles the pattern on each call and requires a whole-string match. The local part is
	 * letters, digits, _, - or + with optional dotted parts, and the domain must end in a dot and
	 * at least two letters.
	 */
	public final boolean isValidEmail(String email) {
		String ePattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

		java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
		java.util.regex.Matcher m = p.matcher(email);
		return m.matches();
	}


	public class AccountItemClickListener implements
			AdapterView.OnItemClickListener {

		public final ArrayList<String> accountList;

		public AccountItemClickListener(ArrayList<String> accountList) {
			this.accountList = accountList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								final int position, long id) {

			// Tapping a row only fills the field, so saving still goes through the Next button's
			// validation.
			emailField.setText(accountList.get(position));
		}
	}

	/**
	 * Both overrides pass straight through to the Activity defaults.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

}
