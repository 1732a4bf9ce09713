package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account (sign-in) service, which is not rebuilt: accounts in memory, answering
 * saveUser, verifyUser, uuid_check, recover_password and device_deregister in the shapes of the
 * app's reply classes. It sends no mail.
 */
public class SignInService {

	static class Account {
		String password, email, device;
	}

	private final Map<String, Account> accounts = new ConcurrentHashMap<>();

	void login(HttpExchange exchange) throws IOException {
		String request = StubServers.body(exchange);
		String userName = StubServers.field(request, "userName");
		String password = StubServers.field(request, "password");
		if (exchange.getRequestURI().getPath().endsWith("/saveUser")) {
			String email = StubServers.field(request, "email");
			boolean taken = accounts.containsKey(userName)
					|| accounts.values().stream().anyMatch(a -> a.email.equalsIgnoreCase(email));
			if (taken) {
				StubServers.reply(exchange, status("601", "The user name or e-mail is already registered."));
				return;
			}
			Account account = new Account();
			account.password = password;
			account.email = email;
			account.device = StubServers.field(request, "deviceIdentifier");
			accounts.put(userName, account);
			StubServers.reply(exchange, status("600", "User saved successfully."));
		} else {
			Account account = accounts.get(userName);
			if (account != null && account.password.equals(password)) {
				StubServers.reply(exchange, "{\"authorizationToken\":" + StubServers.quote(UUID.randomUUID().toString())
						+ ",\"userName\":" + StubServers.quote(userName) + "," + status("200", "User verification successful.").substring(1));
			} else {
				StubServers.reply(exchange, "{\"authorizationToken\":\"\"," + status("401", "Invalid username or password.").substring(1));
			}
		}
	}

	private static String status(String code, String msg) {
		return "{\"resourceStatus\":{\"code\":" + StubServers.quote(code) + ",\"msg\":" + StubServers.quote(msg) + "}}";
	}

	void webServices(HttpExchange exchange) throws IOException {
		String request = StubServers.body(exchange);
		String action = StubServers.query(exchange).get("do");
		String userName = StubServers.field(request, "userName");
		String device = StubServers.field(request, "deviceIdentifier");
		Account account = userName == null ? null : accounts.get(userName);
		if ("uuid_check".equals(action)) {
			boolean registered = device != null && accounts.values().stream().anyMatch(a -> device.equals(a.device));
			StubServers.reply(exchange, registered ? reply("UL1600", "This device is registered to an account.")
					: reply("UL1601", "This device is not registered."));
		} else if ("recover_password".equals(action)) {
			String email = StubServers.field(request, "email");
			if (account != null && account.email.equalsIgnoreCase(email)) {
				StubServers.reply(exchange, reply("1", "We are recovering your password. The details go to " + email + "."));
			} else {
				StubServers.reply(exchange, reply("2", "The user name and e-mail address do not match."));
			}
		} else if ("device_deregister".equals(action)) {
			if (account != null && account.password.equals(StubServers.field(request, "password"))
					&& device != null && Objects.equals(device, account.device)) {
				account.device = null;
				StubServers.reply(exchange, "{\"response\":{\"responseCode\":\"1\",\"message\":\"Device deregistered.\"}}");
			} else {
				StubServers.reply(exchange, "{\"response\":{\"responseCode\":\"3\",\"message\":\"Error Unregistering.\"}}");
			}
		} else {
			StubServers.reply(exchange, 404, new byte[0]);
		}
	}

	private static String reply(String code, String msg) {
		return "{\"code\":" + StubServers.quote(code) + ",\"msg\":" + StubServers.quote(msg) + "}";
	}
}
