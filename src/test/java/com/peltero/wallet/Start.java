package com.peltero.wallet;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README): launches the app against the stand-in server, then runs the steps
 * given in -Dsteps, separated by ';':
 *   click ID | type ID TEXT | item ID POSITION | page ID PAGE | back | wait MILLIS | shot NAME | texts
 *   | relaunch | server PATH | keys ID TEXT (presses the keys of an on-screen keyboard) | submit ID
 *   (the keyboard's action key in a text field) | album [TEXT] (answers the app's picture pick as
 *   the gallery would: a picture of TEXT as a QR code, or of nothing)
 *   | scroll ID (swipes a list to its end) | drag ID X Y DX DY (a finger put down at X,Y px on the
 *   view and moved by DX,DY: a tap when both are 0) | home | front | broadcast ACTION [KEY=VALUE ...] (as a
 *   push service sends it; a VALUE of digits goes as an int, true/false as a boolean; prints what
 *   the app logs)
 * where TEXT may hold {server:PATH}, replaced by the server's answer to that path, or
 * {server:PATH#FIELD}, replaced by that field of its JSON answer (e.g. the last SMS code:
 * {server:/stub/sms?phone=13800000001#smsCode}); so may the PATH of server. Prints which
 * screen is showing after each step and saves a PNG of the last one. -Dmaker=NAME sets the device's
 * maker (Build.MANUFACTURER) before the launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final Pattern SERVER = Pattern.compile("\\{server:([^}#]*)(?:#(\\w+))?\\}");

    @Test
    public void start() {
        if (System.getProperty("maker") != null) {
            ShadowBuild.setManufacturer(System.getProperty("maker"));
        }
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
                    host.keys(words[1], fill(words.length > 2 ? words[2] : ""));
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
                case "scroll":
                    host.scroll(words[1]);
                    break;
                case "drag":
                    String[] at = step.trim().split(" ");
                    host.drag(host.view(at[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3]),
                            Float.parseFloat(at[4]), Float.parseFloat(at[5]));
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
                    host.album(words.length > 1 ? fill(step.trim().substring(6)) : "");
                    break;
                case "server":
                    System.out.println("[start] " + AppHost.server(fill(words[1])));
                    break;
                case "home":
                    host.home();
                    break;
                case "front":
                    host.front();
                    break;
                case "broadcast":
                    int logged = ShadowLog.getLogs().size();
                    broadcast(step.trim().split(" "));
                    host.settle();
                    for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size())) {
                        System.out.println("[log] " + item.tag + ": " + item.msg);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("[start] " + step.trim() + " -> " + host.describe());
        }
        host.screenshot("screen");
    }

    private static void broadcast(String[] words) {
        Intent intent = new Intent(words[1]).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int i = 2; i < words.length; i++) {
            String key = words[i].substring(0, words[i].indexOf('='));
            String value = fill(words[i].substring(key.length() + 1));
            if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private static String fill(String text) {
        Matcher matcher = SERVER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String answer = AppHost.server(matcher.group(1));
            if (matcher.group(2) != null) {
                answer = AppHost.field(answer, matcher.group(2));
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(answer));
        }
        return matcher.appendTail(out).toString();
    }
}
