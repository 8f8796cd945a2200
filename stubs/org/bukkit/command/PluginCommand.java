// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    // Wywołane przez serwer: przy false gracz dostaje usage z plugin.yml
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, no permission or plugin-enabled check runs before the executor.
        boolean handled = executor.onCommand(sender, this, label, args);
        if (!handled) sender.sendMessage(usage.replace("<command>", label));
        return handled;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer.onTabComplete(sender, this, alias, args);
    }
}
