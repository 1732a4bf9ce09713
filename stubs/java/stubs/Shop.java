package stubs;

import com.evretix.screens.ReaderActivity;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the magazine shop, from its own data in stubs/shop: magazines.txt
 * (id|name), issues.txt (magazine|issue|name|yyyy-MM-dd|price|pages) and each issue's cover, pages
 * and thumbnails under shop/magazine/issue/. Nobody owns anything until a test grants it.
 */
public class Shop {

	static class Issue {
		String magazineId, id, name, date, price;
		int pages;
	}

	private final File data;
	private final Map<String, String> magazines = new LinkedHashMap<>();
	private final List<Issue> issues = new ArrayList<>();
	private final Map<String, Set<String>> purchases = new ConcurrentHashMap<>();

	Shop(String dataDir) {
		data = new File(dataDir);
		try {
			for (String line : Files.readAllLines(new File(data, "magazines.txt").toPath())) {
				String[] f = line.split("\\|");
				magazines.put(f[0], f[1]);
			}
			for (String line : Files.readAllLines(new File(data, "issues.txt").toPath())) {
				String[] f = line.split("\\|");
				Issue issue = new Issue();
				issue.magazineId = f[0];
				issue.id = f[1];
				issue.name = f[2];
				issue.date = f[3];
				issue.price = f[4];
				issue.pages = Integer.parseInt(f[5]);
				issues.add(issue);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Billing: only a test's own call grants a user an issue. */
	public void grant(String userName, String magazineId, String issueId) {
		purchases.computeIfAbsent(userName, u -> ConcurrentHashMap.newKeySet()).add(magazineId + "/" + issueId);
	}

	private boolean owns(String userName, Issue issue) {
		return userName != null && purchases.getOrDefault(userName, Set.of()).contains(issue.magazineId + "/" + issue.id);
	}

	private Issue find(String magazineId, String issueId) {
		return issues.stream().filter(i -> i.magazineId.equals(magazineId) && i.id.equals(issueId)).findFirst().orElse(null);
	}

	void jsonrpc(HttpExchange exchange) throws IOException {
		String request = StubServers.body(exchange);
		String userName = StubServers.field(request, "userName");
		String method = StubServers.field(request, "method");
		List<Issue> owned = issues.stream().filter(i -> owns(userName, i)).toList();
		List<String> rows = new ArrayList<>();
		if ("getMagazineIssues".equals(method)) {
			if (owned.isEmpty()) {
				StubServers.reply(exchange, "{\"result\":[{\"message\":\"Content Error: No issues available for this magazine.\","
						+ "\"resCode\":\"0\",\"data\":\"\"}],\"id\":\"MAGAZINE\",\"error\":\"\"}");
				return;
			}
			for (Issue i : owned) {
				rows.add("{\"MAGAZINE_ID\":" + StubServers.quote(i.magazineId) + ",\"MAGAZINE_NAME\":"
						+ StubServers.quote(magazines.get(i.magazineId)) + ",\"ISSUE_ID\":" + StubServers.quote(i.id)
						+ ",\"ISSUE_NAME\":" + StubServers.quote(i.name) + ",\"ISSUE_DATE\":" + StubServers.quote(i.date)
						+ ",\"NO_PAGES\":\"" + i.pages + "\",\"COVER_PAGE_THUMB\":\"" + i.magazineId + "/" + i.id
						+ "/cover.jpg\",\"PDF_PATH\":\"\",\"PRICE\":" + StubServers.quote(i.price) + ",\"OS_SELECT\":\"2\"}");
			}
		} else if ("getUserMagazines".equals(method)) {
			for (Map.Entry<String, String> m : magazines.entrySet()) {
				long count = owned.stream().filter(i -> i.magazineId.equals(m.getKey())).count();
				if (count > 0) {
					rows.add("{\"MAGAZINE_ID\":" + StubServers.quote(m.getKey()) + ",\"MAGAZINE_NAME\":"
							+ StubServers.quote(m.getValue()) + ",\"ISSUE_COUNT\":\"" + count + "\"}");
				}
			}
		} else {
			StubServers.reply(exchange, "{\"result\":[],\"id\":\"MAGAZINE\",\"error\":\"Unknown method\"}");
			return;
		}
		StubServers.reply(exchange, "{\"result\":[{\"message\":\"\",\"resCode\":\"1\",\"data\":[" + String.join(",", rows)
				+ "]}],\"id\":\"MAGAZINE\",\"error\":\"\"}");
	}

	/* issue_json.php and file_content.php */
	void issues(HttpExchange exchange) throws IOException {
		Map<String, String> query = StubServers.query(exchange);
		Issue issue = find(query.get("magazine"), query.get("issue"));
		if (exchange.getRequestURI().getPath().endsWith("/issue_json.php")) {
			if (issue == null || !owns(query.get("username"), issue)) {
				StubServers.reply(exchange, "{\"msg\":\"You have not purchased this issue.\"}");
				return;
			}
			List<String> pages = new ArrayList<>(), thumbs = new ArrayList<>();
			for (int n = 1; n <= issue.pages; n++) {
				pages.add("\"page" + n + ".jpg\"");
				thumbs.add("\"thumb" + n + ".jpg\"");
			}
			StubServers.reply(exchange, "{\"content\":{\"pages\":[" + String.join(",", pages) + "],\"thumbs\":["
					+ String.join(",", thumbs) + "]},\"msg\":\"success\"}");
			return;
		}
		// The file whose encoding, for a user who owns the issue, is the filepath sent.
		String filepath = query.get("filepath");
		for (String userName : purchases.keySet()) {
			if (issue == null || !owns(userName, issue)) {
				continue;
			}
			for (int n = 1; n <= issue.pages; n++) {
				for (String candidate : new String[] { "content/pages/page" + n + ".jpg", "content/thumbs/thumb" + n + ".jpg" }) {
					if (ReaderActivity.encodeFilePath(candidate, userName).equals(filepath)) {
						StubServers.reply(exchange, 200, Files.readAllBytes(
								new File(data, issue.magazineId + "/" + issue.id + "/" + candidate).toPath()));
						return;
					}
				}
			}
		}
		StubServers.reply(exchange, 404, new byte[0]);
	}

	/* Covers over http: magazines.example/<path> and covers.example/<path>. */
	void covers(HttpExchange exchange) throws IOException {
		File file = new File(data, exchange.getRequestURI().getPath());
		if (file.isFile()) {
			StubServers.reply(exchange, 200, Files.readAllBytes(file.toPath()));
		} else {
			StubServers.reply(exchange, 404, new byte[0]);
		}
	}
}
