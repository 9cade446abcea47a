package com.peltero.wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README): launches the app against the stand-in server, then runs the steps
 * given in -Dsteps, separated by ';':
 *   click ID | type ID TEXT | submit ID | keys ID KEYS | item ID POSITION | page ID PAGE | back | wait MILLIS | shot NAME | texts
 *   | relaunch | server PATH | album [TEXT]
 * where TEXT may hold {server:PATH}, replaced by the server's answer to that path; album answers the
 * app's picture pick as the gallery would, with a picture of TEXT as a QR code (or of nothing when
 * no TEXT is given; e.g. TEXT from /stub/merchant-qr). Prints which
 * screen is showing after each step and saves a PNG of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final Pattern SERVER = Pattern.compile("\\{server:([^}#]*)(?:#(\\w+))?\\}");

    @Test
    public void start() {
        AppHost host = new AppHost();
        host.launch();
        System.out.println("[start] " + host.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            switch (words[0]) {
                case "":
                    continue;
                case "click":
                    host.click(words[1]);
                    break;
                case "type":
                    host.type(words[1], fill(words.length > 2 ? words[2] : ""));
                    break;
                case "submit":
                    host.submit(words[1]);
                    break;
                case "keys":
                    host.keys(words[1], words[2]);
                    break;
                case "item":
                    host.item(words[1], Integer.parseInt(words[2]));
                    break;
                case "page":
                    host.page(words[1], Integer.parseInt(words[2]));
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.waitFor(Long.parseLong(words[1]));
                    break;
                case "shot":
                    host.screenshot(words[1]);
                    break;
                case "texts":
                    System.out.println("[start] " + host.texts());
                    break;
                case "relaunch":
                    host.relaunch();
                    break;
                case "album":
                    host.answerOutside(Activity.RESULT_OK, new Intent().setData(
                            Uri.fromFile(AppHost.picture(words.length > 1 ? fill(step.trim().substring(6)) : ""))));
                    break;
                case "server":
                    System.out.println("[start] " + AppHost.server(words[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("[start] " + step.trim() + " -> " + host.describe());
        }
        host.screenshot("screen");
    }

    private static String fill(String text) {
        Matcher matcher = SERVER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String answer = AppHost.server(matcher.group(1));
            if (matcher.group(2) != null) {
                answer = new JsonParser().parse(answer).getAsJsonObject().get(matcher.group(2)).getAsString();
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(answer));
        }
        return matcher.appendTail(out).toString();
    }
}
