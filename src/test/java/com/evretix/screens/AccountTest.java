/*
 * Drives the account screens through Robolectric: login, password recovery, registration and the
 * shelf's settings menu. Each test starts from Screens.setUp, builds screens directly and acts
 * through Screens' type and click helpers. until waits for background requests, because the
 * resulting dialogs, toasts and started activities appear only after they finish. newAccount's
 * device argument ties the new user to Screens.device or to another device, and that choice
 * decides whether deregistering and creating an account succeed.
 */
package com.evretix.screens;

import static com.evretix.screens.Screens.click;
import static com.evretix.screens.Screens.dialog;
import static com.evretix.screens.Screens.newAccount;
import static com.evretix.screens.Screens.next;
import static com.evretix.screens.Screens.text;
import static com.evretix.screens.Screens.type;
import static com.evretix.screens.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Menu;
import android.view.View;

import com.evretix.appmodel.EvreTixConstants;
import com.evretix.uicomponents.ForgotPassDialog;
import com.evretix.uicomponents.StoreDialog;
import com.evretix.uicomponents.WarningDialogRegistration;
import com.velnoza.screens.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		Screens.setUp();
	}

	private LoginActivity login() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void logIn(LoginActivity login, String user, String password) throws Exception {
		type(login, R.id.login_username, user);
		type(login, R.id.loginn_password, password);
		click(login, R.id.login_button);
		// The request runs while the screen's progress dialog shows, so its outcome is only
		// readable once that dialog closes.
		until(() -> !login.dialog.isShowing());
	}

	/* A stored user skips the splash; the shelf opens and syncs. */
	@Test
	public void returningUserSkipsSplash() {
		LoginActivity host = login();
		// Stored through one activity and read by the splash, since every screen shares the same
		// preferences file.
		host.setUserName("someone");
		host.setPassword("secret1");
		// Cleared first, so the final assertion proves the splash set the flag back to true.
		EvreTixConstants.syncTheShelf = false;
		CommonSplashActivity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		assertNull(splash.findViewById(R.id.imageView_cyblogo));
		assertEquals(NewShelfActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(EvreTixConstants.syncTheShelf);
	}

	/* Log in, the user is stored and the shelf opens; back asks before exiting. */
	@Test
	public void logInOpensShelf() throws Exception {
		String user = newAccount("secret1", "other-device");
		LoginActivity login = login();
		logIn(login, user, "secret1");
		assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
		assertEquals(user, login.getUserName());
		assertTrue(login.isFinishing());
		assertEquals(NewShelfActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		LoginActivity again = login();
		// A fresh login screen, so the exit prompt is checked apart from the earlier login.
		again.onBackPressed();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("Are you sure you want to exit?"));
	}

	@Test
	public void logInErrors() throws Exception {
		String user = newAccount("secret1", "other-device");
		LoginActivity login = login();
		// Empty fields are rejected locally before any request, in this order: both empty, name
		// empty, then password empty.
		click(login, R.id.login_button);
		assertEquals("Enter Username and password and try again.", text(dialog(), R.id.textView_common));
		type(login, R.id.loginn_password, "secret1");
		click(login, R.id.login_button);
		assertEquals("Enter Username and try again.", text(dialog(), R.id.textView_common));
		type(login, R.id.login_username, user);
		type(login, R.id.loginn_password, "");
		click(login, R.id.login_button);
		assertEquals("Enter password and try again.", text(dialog(), R.id.textView_common));

		logIn(login, user, "wrong-password");
		assertEquals("Invalid username or password.", text(dialog(), R.id.textView_common));
		// A failed login stores nothing, so the name stays at the "Guest" default.
		assertEquals("Guest", login.getUserName());
	}

	private ForgotPassDialog forgotPassword(LoginActivity login, String user, String email) {
		click(login, R.id.Button_forgot_password);
		ForgotPassDialog forgot = (ForgotPassDialog) dialog();
		type(forgot, R.id.username_forgotpass, user);
		type(forgot, R.id.email_forgotpass, email);
		click(forgot, R.id.button_ok_forgotpass);
		return forgot;
	}

	/* The service's message for a user name and e-mail; Cancel closes the dialog. */
	@Test
	public void forgotPassword() {
		String user = newAccount("secret1", "other-device");
		LoginActivity login = login();
		ForgotPassDialog forgot = forgotPassword(login, user, user + "@mail.example");
		assertEquals("We are recovering your password. The details go to " + user + "@mail.example.",
				text(dialog(), R.id.textView_common));
		click(forgot, R.id.button_cancel_forgotpass);
		assertFalse(forgot.isShowing());
	}

	@Test
	public void forgotPasswordErrors() {
		String user = newAccount("secret1", "other-device");
		LoginActivity login = login();
		forgotPassword(login, "", "");
		assertEquals("Enter username,E-mail ID and try again.", text(dialog(), R.id.textView_common));
		forgotPassword(login, "", "a@b.cd");
		assertEquals("Enter username try again.", text(dialog(), R.id.textView_common));
		forgotPassword(login, user, "");
		assertEquals("Enter E-mail ID try again.", text(dialog(), R.id.textView_common));
		// A malformed address gets a message of its own.
		forgotPassword(login, user, "not-an-email");
		assertEquals("Enter correct username and E-mail ID.", text(dialog(), R.id.textView_common));
		// A well-formed address that does not belong to the user is rejected by the service.
		forgotPassword(login, user, "someone.else@mail.example");
		assertEquals("The user name and e-mail address do not match.", text(dialog(), R.id.textView_common));
	}

	/* A free device opens registration; a registered one is told to deregister. */
	@Test
	public void createAccount() throws Exception {
		LoginActivity login = login();
		// Screens.device has no account yet, so the check passes and registration opens.
		click(login, R.id.createaccount_imagebutton);
		until(() -> !login.dialog.isShowing());
		next(login, RegistrationActivity.class);

		// Binding a new account to this device makes the same button refuse and start nothing.
		newAccount("secret1", Screens.device);
		click(login, R.id.createaccount_imagebutton);
		until(() -> !login.dialog.isShowing());
		assertEquals("This device is already is registerd.Deregister the device and try again.",
				text(dialog(), R.id.textView_common));
		assertNull(shadowOf(login).getNextStartedActivity());

		// The network is removed only while the lambda runs.
		Screens.withoutNetwork(() -> {
			click(login, R.id.createaccount_imagebutton);
			until(() -> !login.dialog.isShowing());
			assertEquals(login.getString(R.string.no_internet_connection), text(dialog(), R.id.textView_common));
		});
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private void register(RegistrationActivity registration, String user, String password, String again, String email) {
		type(registration, R.id.reg_username, user);
		type(registration, R.id.reg_password, password);
		type(registration, R.id.reenterpassword_reg, again);
		type(registration, R.id.email_reg, email);
		click(registration, R.id.button_submit_reg);
	}

	/* Register, confirm, and log in with the new account. */
	@Test
	public void registerThenLogIn() throws Exception {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// The nanoTime suffix, below 100000, keeps repeated runs from reusing a name the service
		// already holds.
		String user = "newreader" + System.nanoTime() % 100000;
		register(registration, user, "secret1", "secret1", user + "@mail.example");
		// The confirmation dialog appears after the request, replacing the closed progress dialog.
		until(() -> dialog() instanceof WarningDialogRegistration);
		assertFalse(registration.dialog.isShowing());
		click(dialog(), R.id.dialog_warning_registration_ok);
		assertTrue(registration.isFinishing());
		LoginActivity login = next(registration, LoginActivity.class);
		logIn(login, user, "secret1");
		assertEquals(user, login.getUserName());
	}

	@Test
	public void registrationErrors() throws Exception {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// Each value breaks one rule: "ab c" has a space, "short" has 5 characters, "other"
		// differs, and "mail@nowhere" lacks a dot in the domain, so all four warnings show.
		register(registration, "ab c", "short", "other", "mail@nowhere");
		assertEquals("Entered information is not correct.", text(dialog(), R.id.textView_common));
		for (int warning : new int[] { R.id.tv_warning_username_reg, R.id.tv_warning_password_reg,
				R.id.tv_warning_reenterpassword_reg, R.id.tv__warning_email_reg }) {
			assertEquals(View.VISIBLE, registration.findViewById(warning).getVisibility());
		}
		// "abcd" now passes the user-name rule, so only that warning hides.
		register(registration, "abcd", "short", "other", "mail@nowhere");
		assertEquals(View.INVISIBLE, registration.findViewById(R.id.tv_warning_username_reg).getVisibility());
		assertEquals(View.VISIBLE, registration.findViewById(R.id.tv_warning_password_reg).getVisibility());

		// An empty field gives the generic prompt, and its warning stays hidden.
		register(registration, "", "secret1", "secret1", "a@b.cd");
		assertEquals("Enter the Information and try again.", text(dialog(), R.id.textView_common));
		assertEquals(View.INVISIBLE, registration.findViewById(R.id.tv_warning_username_reg).getVisibility());

		String taken = newAccount("secret1", "other-device");
		// Kept so the wait below stops only at a dialog that is new, not the one already showing.
		Dialog before = dialog();
		register(registration, taken, "secret1", "secret1", "fresh" + taken + "@mail.example");
		until(() -> dialog() != before && !registration.dialog.isShowing());
		assertEquals("The user name or e-mail is already registered.", text(dialog(), R.id.textView_common));
	}

	private NewShelfActivity shelfOf(String user) throws Exception {
		// The store dialog marks the end of the shelf's first sync, so later steps start from a
		// settled screen.
		NewShelfActivity shelf = Screens.shelfOf(user);
		until(() -> dialog() instanceof StoreDialog);
		return shelf;
	}

	private void menu(NewShelfActivity shelf, String title) {
		click(shelf, R.id.new_shelf_settings);
		// The menu is built and its item invoked directly, matched by the titles BaseActivity
		// gives its entries.
		Menu menu = new RoboMenu(shelf);
		shelf.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				shelf.onOptionsItemSelected(menu.getItem(i));
			}
		}
	}

	/* The shelf's settings menu: Sync runs the screen's sync again. */
	@Test
	public void menuSync() throws Exception {
		NewShelfActivity shelf = shelfOf(newAccount("secret1", Screens.device));
		Dialog storeDialog = dialog();
		menu(shelf, "Sync");
		// The progress dialog shows at once; a second store dialog marks the sync's end.
		assertTrue(dialog() instanceof ProgressDialog);
		until(() -> dialog() instanceof StoreDialog && dialog() != storeDialog);
	}

	/* Deregister frees this device and logs out. */
	@Test
	public void menuDeregister() throws Exception {
		NewShelfActivity shelf = shelfOf(newAccount("secret1", Screens.device));
		menu(shelf, "Deregister");
		// The toast carries the service's message, and a success code also logs out.
		until(() -> "Device deregistered.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Guest", shelf.getUserName());
		next(shelf, LoginActivity.class);
	}

	@Test
	public void menuDeregisterRefused() throws Exception {
		// An account tied to another device, so this device's deregistration is refused.
		String user = newAccount("secret1", "other-device");
		NewShelfActivity shelf = shelfOf(user);
		menu(shelf, "Deregister");
		until(() -> "Error Unregistering.".equals(ShadowToast.getTextOfLatestToast()));
		// A refusal leaves the user stored.
		assertEquals(user, shelf.getUserName());
	}

	/* Logout forgets the user; the next start shows the splash again. */
	@Test
	public void menuLogout() throws Exception {
		NewShelfActivity shelf = shelfOf(newAccount("secret1", Screens.device));
		menu(shelf, "Logout");
		assertEquals("Guest", shelf.getUserName());
		next(shelf, LoginActivity.class);
		CommonSplashActivity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
		// With "Guest" stored, the splash stays open instead of finishing, unlike
		// returningUserSkipsSplash.
		assertFalse(splash.isFinishing());
	}
}
