// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * A player. It keeps the messages it is sent, as legacy text; an operator has every permission.
 */
public class Player extends HumanEntity implements CommandSender {
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private boolean op;

    public Player(Location location) {
        super(location);
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Non-operators lack even the permissions Bukkit grants everyone by default.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
