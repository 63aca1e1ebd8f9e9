/*
 * Stands for the account-management web pages opened in the app's web view: log-in by POST
 * .../login (form: accountLogin, password, serverName, and the action flag accountManagement or
 * deleteAccount) or by GET .../login/accessTokenLogin with a cabinet trading-account token in the
 * Access-Token header. It answers the page of the action from stubs/data/http/ams, filled in for
 * the account; the pages talk back to the app through its "android" script interface.
 */
package stubs.http;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import static stubs.http.Accounts.str;

final class AmsStandIn implements HttpStubs.Service {

    private final HttpStubs stubs;

    AmsStandIn(HttpStubs stubs) { this.stubs = stubs; }

    @Override
    public void serve(HttpStubs.Req r) throws IOException {
        String p = r.path.replaceAll("/+$", "");
        Map<String, String> params;
        String login;
        boolean ok;
        if (r.is("POST", "login")) {
            params = r.form();
            login = params.get("accountLogin");
            ok = stubs.accounts.checkPassword(login, params.get("password"));
        } else if (r.is("GET", "login/accessTokenLogin")) {
            params = new java.util.HashMap<>();
            r.query.forEach((k, v) -> params.put(k, v.get(0)));
            login = params.get("login");
            ok = login != null && login.equals(stubs.accounts.loginOfToken(r.header("Access-Token"), false));
        } else if (p.equals("login")) {
            page(r, 401, "ams/denied.html", null, "Sign in with the account's password or a cabinet token.");
            return;
        } else {
            r.notFound();
            return;
        }
        if (!ok) { page(r, 401, "ams/denied.html", null, "Wrong login, password or token."); return; }
        JsonObject account = stubs.accounts.find(login);
        if ("true".equals(params.get("accountManagement"))) page(r, 200, "ams/manage.html", account, null);
        else if ("true".equals(params.get("deleteAccount"))) page(r, 200, "ams/delete.html", account, null);
        else page(r, 400, "ams/denied.html", account, "This action is not offered here.");
        stubs.log("ams: " + r.method + " " + p + " for " + login);
    }

    private void page(HttpStubs.Req r, int status, String file, JsonObject account, String message) throws IOException {
        String html = stubs.read(file)
                .replace("{{LOGIN}}", esc(account == null ? "" : str(account, "login")))
                .replace("{{NAME}}", esc(account == null ? "" : String.valueOf(str(account, "name"))))
                .replace("{{SERVER}}", esc(account == null ? "" : str(account, "server")))
                .replace("{{MESSAGE}}", esc(message == null ? "" : message));
        r.text(status, "text/html", html);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
