package org.bukkit.command;

/** Stand-in for the server API's PluginCommand: a command declared in plugin.yml. */
public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when it returns false, the sender also gets the usage from plugin.yml. */
    public void execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, no permission check runs first and there is no plugin fallback.
        if (!executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }
}
