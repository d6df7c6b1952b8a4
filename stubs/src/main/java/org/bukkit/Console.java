// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The start: a server on ./plugins with the plug-in enabled. Each typed line runs as a console
 * command; "stop" or the end of input disables the plug-in and ends. Commands and ticks share the
 * main thread; a reader thread only hands lines over.
 */
public final class Console implements CommandSender {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        JavaPlugin plugin = server.loadPlugin();
        server.enablePlugin(plugin);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        Console console = new Console();
        for (String line; !"stop".equals(line = lines.poll(50, TimeUnit.MILLISECONDS)); ) {
            if (line != null && !line.isEmpty()) {
                server.getCommandMap().dispatch(console, line);
            }
            // A tick follows each line or 50 ms wait, so ticks come unevenly, unlike a server's
            // steady 20 per second.
            server.tick();
        }
        server.disablePlugin(plugin);
    }

    @Override
    public void sendMessage(String message) {
        // Colour codes mean nothing on a plain terminal.
        System.out.println(message.replaceAll("§.", ""));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
