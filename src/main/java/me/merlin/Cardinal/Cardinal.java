/*
 * Plugin entry point that builds the shared handlers, then registers listeners and commands, then
 * writes config defaults to disk. Handlers are created first, so any plugin getter that the
 * listener and command objects call returns a built handler rather than null. The handlers are
 * reached through the generated getters and the static instance. On shutdown, only the member-rank
 * attachment map in the permission handler is emptied.
 */
package me.merlin.Cardinal;

import lombok.Getter;

import me.merlin.Cardinal.chat.ChatHandler;
import me.merlin.Cardinal.commands.RankCommand;
import me.merlin.Cardinal.groups.PermissionHandler;
import me.merlin.Cardinal.listeners.PlayerConnectionListener;
import me.merlin.Cardinal.mongo.MongoHandler;
import me.merlin.Cardinal.mongo.RegisterExistingPlayers;
import me.merlin.Cardinal.profile.ProfileHandler;
import me.merlin.Cardinal.utils.Logger;
import me.merlin.Cardinal.utils.ReadCardinal;

import org.bukkit.plugin.java.JavaPlugin;

@Getter
public class Cardinal extends JavaPlugin {

    /**
     * Null until onEnable runs, and set again on each enable.
     */
    @Getter private static Cardinal instance;
    private MongoHandler mongoHandler;
    private ChatHandler chatHandler;
    private ProfileHandler profileHandler;
    private PermissionHandler permissionHandler;

    @Override
    public void onEnable() {
        // Assigned before anything else, so code run by the later registration steps that calls
        // getInstance sees this plugin.
        instance = this;
        registerHandlers();
        registerListeners();
        registerCommands();
        // Runs after listeners and commands are registered, so the defaults are written only at
        // the end of start-up.
        configManager();
        Logger.info("Cardinal is enabled!");
    }

    @Override
    public void onDisable() {
        permissionHandler.clearPermissions();
        Logger.info("Cardinal is disabled!");
    }

    private void configManager() {
        // copyDefaults(true) merges the defaults bundled with the plugin into the loaded config,
        // and saveConfig writes the merged result to the data folder.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    private void registerListeners() {
        new PlayerConnectionListener(this);
    }

    private void registerCommands() {
        new ReadCardinal(this);
        new RegisterExistingPlayers(this);
        new RankCommand(this);
    }

    private void registerHandlers() {
        mongoHandler = new MongoHandler();
        chatHandler = new ChatHandler(this);
        profileHandler = new ProfileHandler();
        permissionHandler = new PermissionHandler(this);
    }



}
