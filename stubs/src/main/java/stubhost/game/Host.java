// The host: plays the game's part for the mod, inside the game class loader. It has the Fabric Loader stand-in start
// the mods (main, then client entrypoints), makes one server world and one player, fires the lifecycle and join
// events, then reads lines from standard input until its end: "/..." is typed into chat as a command, the other lines are host actions (see README). After each
// line it delivers the packets both ways, runs one server and one client tick, and prints what the player would see:
// chat lines, and the open screen (title, texts drawn, button labels) whenever it changed.
package stubhost.game;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.fabricmc.fabric.impl.networking.PacketPipe;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.impactdev.impactor.api.Impactor;
import net.impactdev.impactor.api.economy.EconomyService;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public final class Host {
    private final MinecraftServer server = new MinecraftServer();
    private final class_310 client = new class_310();
    private class_3222 player;
    private int mouseX;
    private int mouseY;
    private String shownScreen = "";
    private List<class_1297> shownEntities = List.of();

    public static void run(int permissionLevel) throws Exception {
        new Host().play(permissionLevel);
    }

    private void play(int permissionLevel) throws Exception {
        FabricLoaderImpl.INSTANCE.startMods();
        server.loadCommands();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        PacketPipe.unhandledOnClient = this::pluginMessage;
        join(permissionLevel);
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            act(line);
            settle();
        }

        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    private void join(int permissionLevel) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player");
        player = new class_3222(server, server.overworld(), profile, permissionLevel);
        player.field_13987 = new class_3244(player);
        server.method_3760().method_14571().add(player);
        PacketPipe.clientPlayer = player;
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, profile);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), server);
    }

    /** One host action: a command typed into chat, or what a player does with the mouse, keys and the world. */
    private void act(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "/" -> { }
            case "click", "rightclick" -> click(words, words[0].equals("click") ? 0 : 1);
            case "hover" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
            }
            case "esc" -> {
                if (client.field_1755 != null) client.field_1755.method_25404(256, 1, 0);
            }
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 1; i < ticks; i++) tick();
            }
            case "score" -> {
                server.scoreboard().setScore(words[1], words[2], Integer.parseInt(words[3]));
                if (words.length > 4) server.scoreboard().setTeam(words[2], class_124.valueOf(colorField(words[4])));
            }
            case "catch" -> {
                Pokemon pokemon = pokemon(words);
                CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(pokemon, player));
            }
            case "hatch" -> {
                Pokemon pokemon = pokemon(words);
                CobblemonEvents.HATCH_EGG_POST.post(new HatchEggEvent.Post(player, pokemon));
            }
            case "defeat" -> defeat(words[1]);
            case "interact" -> {
                PokemonEntity entity = server.overworld().entities().stream()
                        .filter(e -> e instanceof PokemonEntity p && p.getPokemon().getSpecies().getName().equalsIgnoreCase(words[1]))
                        .map(e -> (PokemonEntity) e).min(Comparator.comparingDouble(e -> e.method_5858(player))).orElse(null);
                if (entity == null) System.out.println("[host] no " + words[1] + " here");
                else entity.method_5688(player, class_1268.field_5808);
            }
            case "tp" -> player.method_5814(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "give" -> {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(words[1]));
                player.method_31548().method_7394(new class_1799(item, words.length > 2 ? Integer.parseInt(words[2]) : 1));
            }
            case "inventory" -> System.out.println("[inventory] " + player.method_31548().field_7547.stream()
                    .filter(stack -> !stack.method_7960()).map(class_1799::toString).collect(Collectors.joining(", ")));
            case "advancement" -> {
                class_8779 advancement = server.method_3851().method_12896(class_2960.method_60654(words[1]));
                if (advancement == null) System.out.println("[host] no advancement " + words[1]);
                else for (String criterion : words.length > 2 ? List.of(words[2]) : advancement.criteria()) {
                    player.method_14236().method_12878(advancement, criterion);
                }
            }
            case "balance" -> Impactor.instance().services().provide(EconomyService.class).account(player.method_5667())
                    .thenAccept(account -> System.out.println("[balance] " + account.balance().toPlainString()));
            case "burn" -> {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(words[1]));
                Integer burnTime = item == null ? null : FuelRegistry.INSTANCE.get(item);
                System.out.println("[furnace] " + words[1] + (item == null ? " is not an item" :
                        burnTime == null ? " is not a fuel" : " burns for " + burnTime + " ticks"));
            }
            default -> {
                if (line.startsWith("/")) server.method_3734().method_44252(player.method_5671(), line.substring(1));
                else System.out.println("[host] unknown action: " + line);
            }
        }
    }

    /** The Pokemon of "catch"/"hatch <species> [level] [aspects...]", put in the player's party. */
    private Pokemon pokemon(String[] words) {
        String level = words.length > 2 ? " level=" + words[2] : "";
        String aspects = words.length > 3 ? " " + String.join(" ", List.of(words).subList(3, words.length)) : "";
        Pokemon pokemon = PokemonProperties.parse(words[1] + level + aspects).create();
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
        return pokemon;
    }

    /** A battle of the player's party against a wild Pokemon spawned for it, which faints. */
    private void defeat(String species) {
        PokemonEntity wild = PokemonProperties.parse(species).createEntity(server.overworld());
        server.overworld().method_8649(wild);
        BattlePokemon target = new BattlePokemon(wild.getPokemon());
        List<BattlePokemon> team = new ArrayList<>();
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) team.add(new BattlePokemon(pokemon));
        PokemonBattle battle = new PokemonBattle(new BattleSide(new PlayerBattleActor(player.method_5667(), team)),
                new BattleSide(new PokemonBattleActor(wild.method_5667(), target)));
        CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(battle, target));
    }

    private void click(String[] words, int button) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("[host] no screen is open");
            return;
        }
        double x;
        double y;
        if (words.length == 3 && words[1].matches("-?\\d+") && words[2].matches("-?\\d+")) {
            x = Integer.parseInt(words[1]);
            y = Integer.parseInt(words[2]);
        } else {
            String label = String.join(" ", List.of(words).subList(1, words.length));
            class_339 widget = buttons(screen).stream()
                    .filter(b -> class_124.method_539(b.method_25369().getString()).equals(label)).findFirst().orElse(null);
            if (widget == null) {
                System.out.println("[host] no button labelled " + label);
                return;
            }
            x = widget.method_46426() + widget.method_25368() / 2.0;
            y = widget.method_46427() + widget.method_25364() / 2.0;
        }
        mouseX = (int) x;
        mouseY = (int) y;
        screen.method_25402(x, y, button);
        screen.method_25406(x, y, button);
    }

    private static String colorField(String name) {
        return switch (name.toLowerCase()) {
            case "red" -> "field_1061";
            case "light_purple" -> "field_1076";
            case "green" -> "field_1060";
            case "yellow" -> "field_1054";
            case "gold" -> "field_1065";
            case "aqua" -> "field_1075";
            case "gray" -> "field_1080";
            default -> "field_1068";
        };
    }

    /** Delivers packets both ways, runs a server and a client tick, then prints the screen if it changed. */
    private void settle() {
        while (PacketPipe.deliver()) { }
        tick();
        while (PacketPipe.deliver()) { }
        printWorld();
        printScreen();
    }

    /** Prints the entities that came into the world or left it since the last line. */
    private void printWorld() {
        List<class_1297> now = server.overworld().entities();
        for (class_1297 entity : shownEntities) if (!now.contains(entity)) System.out.println("[world] - " + entity);
        for (class_1297 entity : now) if (!shownEntities.contains(entity)) System.out.println("[world] + " + entity);
        shownEntities = now;
    }

    private void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        if (client.field_1755 != null) client.field_1755.method_25393();
        client.method_1483().tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        while (PacketPipe.deliver()) { }
    }

    private void printScreen() {
        class_437 screen = client.field_1755;
        StringBuilder out = new StringBuilder();
        if (screen == null) {
            out.append("[screen] closed\n");
        } else {
            class_332 context = new class_332();
            screen.method_25394(context, mouseX, mouseY, 0f);
            out.append("[screen] ").append(class_124.method_539(screen.method_25440().getString())).append('\n');
            for (String text : context.texts()) out.append("  ").append(text).append('\n');
            for (class_339 button : buttons(screen)) {
                out.append("  [").append(class_124.method_539(button.method_25369().getString())).append("]\n");
            }
        }
        String shown = out.toString();
        if (!shown.equals(shownScreen) && !(shownScreen.isEmpty() && screen == null)) System.out.print(shown);
        shownScreen = shown;
    }

    private static List<class_339> buttons(class_437 screen) {
        List<class_339> buttons = new ArrayList<>();
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget && widget.field_22764) buttons.add(widget);
        }
        return buttons;
    }

    /** A payload no mod receives reaches the proxy in front of the server: it reads the BungeeCord sub-channel. */
    private void pluginMessage(class_2960 channel, byte[] bytes) {
        StringBuilder out = new StringBuilder("[plugin message] ").append(channel);
        try (DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes))) {
            while (data.available() > 0) out.append(' ').append(data.readUTF());
        } catch (IOException e) {
            out.append(" (").append(bytes.length).append(" bytes)");
        }
        System.out.println(out);
    }
}
