/*
 * Tests the login window and the security configuration window, with their add, edit and delete
 * dialogs. They click real Swing components in code against the server that AAServerFactory
 * returns for a host name. Each test first calls users, which writes a users file, points
 * SECURITY_USERS at it and picks a host name not used before in this run. Buttons are found by
 * their text in the same resource bundle, and messages are compared with bundle strings. A
 * background thread answers confirmations. After each test that thread is interrupted and every
 * window is disposed.
 */
package com.hp.Array2001Mgr.launcher.security;

import static com.hp.Array2001Mgr.Dialogs.find;
import static com.hp.Array2001Mgr.Dialogs.window;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.Dialogs;
import com.hp.PanDevice.Security.AAInvalidLoginException;
import com.hp.PanDevice.Security.AAServerFactory;
import com.hp.PanUtils.Crypt;
import com.hp.PanUtils.Message.Message;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.help.JHelp;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The login window, the configuration window and its account dialogs. */
public class SecurityTest {
	/**
	 * The bundle the windows take their texts from, so button labels and messages can be matched
	 * exactly.
	 */
	private static final Message rb = new Message("com.hp.Array2001Mgr.launcher.security.security");
	/**
	 * The first line turns security on. Each further line gives group, user, password and host, as
	 * the table rows in the sort test show. Here there is one Administrator and one User, both on
	 * localhost.
	 */
	private static final String USERS = "security on\nAdministrator admin secret localhost\nUser bob pw localhost\n";
	/**
	 * Static, because JUnit makes a new instance for each test, and host names must not repeat
	 * within one run.
	 */
	private static int hosts;
	private String host;
	/**
	 * The thread from answerYes, kept so closeWindows can stop it if it is still polling.
	 */
	private Thread answer;

	@After
	public void closeWindows() {
		if (answer != null)
			answer.interrupt();
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/** Points a new host's server at a users file with the given text (none when null). */
	private void users(String text) throws Exception {
		File f = File.createTempFile("users", ".txt");
		f.deleteOnExit();
		// With null the file is removed again, so SECURITY_USERS names a missing file. The refusal
		// test uses this to get the connection error.
		if (text == null)
			f.delete();
		else
			Files.write(f.toPath(), text.getBytes());
		System.setProperty("SECURITY_USERS", f.getPath());
		// Pre-increment, so the first test's host is sec-host1 and each later call gets the next
		// number.
		host = "sec-host" + (++hosts);
	}

	// --- finding and driving the windows

	private static void press(Container c, String key) {
		// The first button whose text equals the bundle string is clicked. doClick runs its
		// listeners on the calling thread before returning.
		for (AbstractButton b : find(c, AbstractButton.class))
			if (b.getText().equals(rb.getStr(key))) {
				b.doClick();
				return;
			}
		fail("no button " + key);
	}

	/** Fills the text fields in order: the plain ones first, then the password fields. */
	private static void fill(Container c, String... texts) {
		// A JPasswordField is also a JTextField, so the password fields are left out here and
		// appended after. In the add dialog, "carol", "c1", "c1" go to the user field and then the
		// two password fields. Fields beyond the texts are left untouched.
		List<JTextField> fields = new ArrayList<>();
		for (JTextField f : find(c, JTextField.class))
			if (!(f instanceof JPasswordField))
				fields.add(f);
		fields.addAll(find(c, JPasswordField.class));
		for (int i = 0; i < texts.length; i++)
			fields.get(i).setText(texts[i]);
	}

	/**
	 * Returns f so a test can keep the window and check it after the submit.
	 */
	private SecurityValidationFrame submit(SecurityValidationFrame f, String user, String pass) {
		fill(f.getContentPane(), user, pass);
		press(f.getContentPane(), "secSubmitButton");
		return f;
	}

	private SecurityConfigurationFrame config() {
		// Opens the configuration window for the current host directly, without the login.
		return new SecurityConfigurationFrame("Security", host);
	}

	private static UserInformationPanel table(SecurityConfigurationFrame f) {
		// Relies on the panel being the content pane's first component.
		return ((SecurityConfigurationPanel) f.getContentPane().getComponent(0)).getUserInfoPanel();
	}

	/** The table's rows as "user host group". */
	private static List<String> rows(UserInformationPanel p) {
		// Each data row is a Vector of cell strings joined by single spaces, for example "bob
		// localhost User".
		List<String> rows = new ArrayList<>();
		for (Object row : ((javax.swing.table.DefaultTableModel) p.userInfoTable.getModel()).getDataVector())
			rows.add(String.join(" ", (Vector<String>) row));
		return rows;
	}

	/** Answers Yes to the next confirmation that shows. */
	private void answerYes() {
		// Polls up to 400 times at 50 ms, about 20 s, for a showing dialog that holds a
		// JOptionPane. Setting YES_OPTION on the event thread closes it with Yes. The thread must
		// be started before the press, because the modal confirmation blocks the pressing thread.
		Thread t = answer = new Thread(() -> {
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JOptionPane.class).isEmpty()) {
						JOptionPane pane = find((JDialog) w, JOptionPane.class).get(0);
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
						return;
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// A daemon thread does not keep the JVM alive if no confirmation ever appears.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Logs in on the server directly, bypassing the windows, to check what the server itself
	 * stored. Only AAInvalidLoginException counts as a refusal; any other exception fails the
	 * test.
	 */
	private boolean serverLogin(String user, String pass) throws Exception {
		try {
			AAServerFactory.getAAServer(host).login(host, enc(user), enc(pass));
			return true;
		} catch (AAInvalidLoginException e) {
			return false;
		}
	}

	/**
	 * The credentials are encrypted with Crypt and then encoded, the form this login call takes.
	 */
	private static String enc(String s) {
		return Crypt.encode(new Crypt("").encrypt(s));
	}

	/**
	 * The first label starting with "Security:", or null when there is none.
	 */
	private static String securityLabel(Window w) {
		for (JLabel l : find(w, JLabel.class))
			if (l.getText().startsWith("Security:"))
				return l.getText();
		return null;
	}

	// --- log in

	@Test
	public void administratorGetsTheConfigurationWindow() throws Exception {
		users(USERS);
		SecurityValidationFrame f = submit(new SecurityValidationFrame("Login", host), "admin", "secret");
		// A successful administrator login closes the login window and opens the configuration
		// window.
		assertFalse(f.isDisplayable());
		assertNotNull(window(SecurityConfigurationFrame.class));
	}

	@Test
	public void securityOffOpensWithoutLogin() throws Exception {
		users("security off\nAdministrator admin secret localhost\n");
		// With security off, empty user and password fields are accepted.
		submit(new SecurityValidationFrame("Login", host), "", "");
		assertEquals("Security: disabled", securityLabel(window(SecurityConfigurationFrame.class)));
	}

	@Test
	public void thirdWrongLoginEndsWithErrorOut() throws Exception {
		users(USERS);
		SecurityValidationFrame f = new SecurityValidationFrame("Login", host);
		// The first two wrong logins each show a message, keep the window open and clear the
		// password field.
		for (int i = 0; i < 2; i++) {
			Dialogs d = Dialogs.closeNext();
			submit(f, "admin", "wrong");
			assertTrue(d.text().length() > 0);
			assertTrue(f.isDisplayable());
			assertEquals("", find(f.getContentPane(), JPasswordField.class).get(0).getText());
		}
		// The third wrong login shows ERROR_OUT, closes the window and opens no configuration
		// window.
		Dialogs d = Dialogs.closeNext();
		submit(f, "admin", "wrong");
		assertEquals(rb.getStr("ERROR_OUT"), d.text());
		assertFalse(f.isDisplayable());
		assertNull(window(SecurityConfigurationFrame.class));
	}

	@Test
	public void nonAdministratorAndUnreachableServerAreRefused() throws Exception {
		users(USERS);
		Dialogs d = Dialogs.closeNext();
		submit(new SecurityValidationFrame("Login", host), "bob", "pw");
		assertEquals(rb.getStr("ADMIN_ERROR"), d.text());
		// A new host whose users file is missing gives the connection error, even for a valid
		// administrator.
		users(null);
		d = Dialogs.closeNext();
		submit(new SecurityValidationFrame("Login", host), "admin", "secret");
		assertEquals(rb.getStr("CONNECT_ERROR"), d.text());
		assertNull(window(SecurityConfigurationFrame.class));
	}

	// --- list accounts

	@Test
	public void accountsSortedByUserHostGroup() throws Exception {
		// Rows are sorted by user, then host, then group. So "admin hostA Administrator" comes
		// before "admin hostA User", and both bob rows come before zed.
		users("security on\nUser zed p hostB\nUser admin p hostA\nUser bob p hostB\nAdministrator admin p hostA\nUser bob p hostA\n");
		SecurityConfigurationFrame f = config();
		assertEquals(Arrays.asList("admin hostA Administrator", "admin hostA User", "bob hostA User", "bob hostB User",
				"zed hostB User"), rows(table(f)));
		assertEquals("Security: enabled", securityLabel(f));
	}

	// --- add an account

	@Test
	public void newAccountReachesServerAndTable() throws Exception {
		users(USERS);
		UserInformationPanel p = table(config());
		press(p, "newUser");
		AddEditUserDialog d = window(AddEditUserDialog.class);
		// User name, password and confirmation, in the order fill assigns them.
		fill(d.getContentPane(), "carol", "c1", "c1");
		find(d.getContentPane(), JComboBox.class).get(0).setSelectedItem("User");
		press(d.getContentPane(), "okButton");
		assertFalse(d.isDisplayable());
		// carol sorts after admin and bob, so the new account is the third row, index 2.
		assertEquals("carol " + host + " User", rows(p).get(2));
		assertTrue(serverLogin("carol", "c1"));
		// the added row is the account that Delete then removes
		p.userInfoTable.setRowSelectionInterval(2, 2);
		// Started before the press, which blocks on the confirmation until the thread answers it.
		answerYes();
		press(p, "deleteUser");
		assertFalse(serverLogin("carol", "c1"));
		assertEquals(Arrays.asList("admin localhost Administrator", "bob localhost User"), rows(p));
	}

	@Test
	public void dialogsCheckTheirEntries() throws Exception {
		users(USERS);
		UserInformationPanel p = table(config());
		press(p, "newUser");
		AddEditUserDialog add = window(AddEditUserDialog.class);
		// A name of a single space counts as empty.
		fill(add.getContentPane(), " ", "a", "a");
		Dialogs d = Dialogs.closeNext();
		press(add.getContentPane(), "okButton");
		assertEquals(rb.getStr("EMPTY_USER_ERROR"), d.text());
		fill(add.getContentPane(), "dave", "a", "b");
		d = Dialogs.closeNext();
		press(add.getContentPane(), "okButton");
		assertEquals(rb.getStr("PASSWORD_MISMATCH_ERROR"), d.text());
		// Neither error closes the dialog, and the server still has only the two accounts from
		// USERS.
		assertTrue(add.isDisplayable());
		assertEquals(2, AAServerFactory.getAAServer(host).getAllRecords().size());

		// Row 1 is bob, since the sorted table holds admin then bob.
		p.userInfoTable.setRowSelectionInterval(1, 1);
		press(p, "editUser");
		EditPasswordDialog edit = window(EditPasswordDialog.class);
		fill(edit.getContentPane(), "a", "b");
		d = Dialogs.closeNext();
		press(edit.getContentPane(), "okButton");
		assertEquals(rb.getStr("PASSWORD_MISMATCH_ERROR"), d.text());
		// The failed edit leaves bob's old password in effect.
		assertTrue(serverLogin("bob", "pw"));
	}

	// --- change a password

	@Test
	public void editSendsTheNewPassword() throws Exception {
		users(USERS);
		UserInformationPanel p = table(config());
		p.userInfoTable.setRowSelectionInterval(1, 1);
		press(p, "editUser");
		EditPasswordDialog d = window(EditPasswordDialog.class);
		// The label is the bundle text filled in with the selected row's user name.
		assertEquals(rb.getStr("editUserLabel", "bob"), find(d.getContentPane(), JLabel.class).get(0).getText());
		fill(d.getContentPane(), "new", "new");
		press(d.getContentPane(), "okButton");
		assertTrue(serverLogin("bob", "new"));
		assertFalse(serverLogin("bob", "pw"));
	}

	@Test
	public void editAndDeleteNeedASelectedRow() throws Exception {
		users(USERS);
		UserInformationPanel p = table(config());
		// With no row selected, each button shows its own message and the table keeps both rows.
		Dialogs d = Dialogs.closeNext();
		press(p, "editUser");
		assertEquals(rb.getStr("NO_SELECTION_EDIT_ERROR"), d.text());
		d = Dialogs.closeNext();
		press(p, "deleteUser");
		assertEquals(rb.getStr("NO_SELECTION_DELETE_ERROR"), d.text());
		assertEquals(2, rows(p).size());
	}

	// --- delete an account

	@Test
	public void deleteRemovesFromServerAndTable() throws Exception {
		users(USERS);
		UserInformationPanel p = table(config());
		p.userInfoTable.setRowSelectionInterval(1, 1);
		// Started before the press, which blocks on the confirmation until the thread answers it.
		answerYes();
		press(p, "deleteUser");
		assertEquals(Arrays.asList("admin localhost Administrator"), rows(p));
		assertEquals(1, AAServerFactory.getAAServer(host).getAllRecords().size());
		assertFalse(serverLogin("bob", "pw"));
	}

	// --- close and help

	@Test
	public void helpOpensAtItsTopicAndCloseEnds() throws Exception {
		users(USERS);
		SecurityConfigurationFrame f = config();
		SecurityConfigurationPanel panel = (SecurityConfigurationPanel) f.getContentPane().getComponent(0);
		press(panel, "help");
		// Help opens at the Configure_Security_Dialog topic. After being hidden, the same
		// helpFrame is shown again on the next press.
		assertTrue(panel.helpFrame.isShowing());
		assertEquals("Configure_Security_Dialog",
				find(panel.helpFrame.getContentPane(), JHelp.class).get(0).getModel().getCurrentID().id);
		panel.helpFrame.setVisible(false);
		press(panel, "help");
		assertTrue(panel.helpFrame.isShowing());
		press(panel, "closePanel");
		assertFalse(f.isDisplayable());
	}

	@Test
	public void closeRefusedWhileNoAdministratorIsLeft() throws Exception {
		users(USERS);
		SecurityConfigurationFrame f = config();
		UserInformationPanel p = table(f);
		// Row 0 is the only Administrator. Once it is deleted, closing is refused both by the
		// button and by the window-closing event, and the frame stays displayable.
		p.userInfoTable.setRowSelectionInterval(0, 0);
		answerYes();
		press(p, "deleteUser");
		Dialogs d = Dialogs.closeNext();
		press(f.getContentPane(), "closePanel");
		assertEquals(rb.getStr("NO_ADMIN_ERROR"), d.text());
		d = Dialogs.closeNext();
		f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
		assertEquals(rb.getStr("NO_ADMIN_ERROR"), d.text());
		assertTrue(f.isDisplayable());
	}
}
