// The host: plays the game's part for the mod, inside the game class loader. It has the Fabric Loader stand-in start
// the mods (main, then client entrypoints), makes one server world and one player, fires the lifecycle and join
// events, then reads lines from standard input until its end: "/..." is typed into chat as a command, the other lines are host actions (see README). After each
// line it delivers the packets both ways, runs one server and one client tick, and prints what the player would see:
// chat lines, and the open screen (title, texts drawn, button labels) whenever it changed.
package stubhost.game;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.SuccessfulBattleStart;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.config.starter.StarterCategory;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.starter.OpenStarterUIPacket;
import com.cobblemon.mod.common.net.messages.server.starter.RequestStarterScreenPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.fabricmc.fabric.impl.networking.PacketPipe;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.impactdev.impactor.api.Impactor;
import net.impactdev.impactor.api.economy.EconomyService;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1667;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Host {
    private final MinecraftServer server = new MinecraftServer();
    private final class_310 client = new class_310();
    private class_3222 player;
    private int mouseX;
    private int mouseY;
    private String shownScreen = "";
    private List<class_1297> shownEntities = List.of();
    private final Map<String, class_3222> others = new LinkedHashMap<>();
    private int permissionLevel;

    public static void run(int permissionLevel) throws Exception {
        new Host().play(permissionLevel);
    }

    private void play(int permissionLevel) throws Exception {
        this.permissionLevel = permissionLevel;
        Cobblemon.INSTANCE.initialize();
        ClientPlayNetworking.registerGlobalReceiver(OpenStarterUIPacket.ID, (packet, context) -> showStarterScreen(packet));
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
        for (class_3222 other : others.values()) ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(other.field_13987, server);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    private void join(int permissionLevel) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player");
        player = new class_3222(server, server.overworld(), profile, permissionLevel);
        player.field_13987 = new class_3244(player);
        server.method_3760().method_14571().add(player);
        server.overworld().method_8649(player);
        PacketPipe.clientPlayer = player;
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, profile);
        client.field_1687.method_8649(client.field_1724);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), server);
    }

    /** Another player (no client shown here) joins the server under that name. */
    private class_3222 joinOther(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 other = new class_3222(server, server.overworld(), profile, permissionLevel);
        other.field_13987 = new class_3244(other);
        server.method_3760().method_14571().add(other);
        server.overworld().method_8649(other);
        client.field_1687.method_8649(new class_745(client.field_1687, profile)); // the client's world holds them too
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(other.field_13987, payload -> ServerPlayNetworking.send(other, payload), server);
        return other;
    }

    /** One host action: a command typed into chat, or what a player does with the mouse, keys and the world. */
    private void act(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "/" -> { }
            case "as" -> {
                class_3222 main = player;
                player = others.computeIfAbsent(words[1], this::joinOther);
                // The rest of the line after the name is run as the other player's action: for "as
                // Bob /spawn", the first space from index 3 comes after "Bob", so "/spawn" is run
                // with player set to Bob, who joins on first use.
                act(line.substring(line.indexOf(' ', 3) + 1).strip());
                // The main player is restored after the nested action, so later lines and settle()
                // act for the main player again.
                player = main;
            }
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
                // The loop starts at 1 because settle() after this line runs one more tick: "tick
                // 3" runs two here and one there, and "tick", "tick 0" and "tick 1" all get only
                // settle's tick.
                for (int i = 1; i < ticks; i++) tick();
            }
            case "score" -> {
                server.scoreboard().setScore(words[1], words[2], Integer.parseInt(words[3]));
                // An unknown colour name maps to the last field name in colorField and does not
                // fail in valueOf.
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
            case "evs" -> {
                Stats stat = Stats.valueOf(words[2].toUpperCase());
                for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
                    if (!pokemon.getSpecies().getName().equalsIgnoreCase(words[1])) continue;
                    pokemon.setEV(stat, pokemon.getEvs().getOrDefault(stat) + Integer.parseInt(words[3]));
                    break;
                }
            }
            case "defeat" -> defeat(words[1]);
            case "starter" -> ClientPlayNetworking.send(new RequestStarterScreenPacket());
            case "send" -> {
                // A payload of the id's codec read from the values in order (a whole number as a VarInt, else a string)
                class_9129 buf = new class_9129(Unpooled.buffer());
                for (String word : List.of(words).subList(2, words.length)) {
                    // A whole number outside int range fails in parseInt with a
                    // NumberFormatException and does not fall back to a string.
                    if (word.matches("-?\\d+")) buf.method_10804(Integer.parseInt(word));
                    else buf.method_10814(word);
                }
                ClientPlayNetworking.send(PayloadTypeRegistry.playC2S().codec(class_2960.method_60654(words[1])).decode(buf));
            }
            case "party" -> {
                for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
                    System.out.println("[party] " + pokemon + " " + String.join(" ", pokemon.getAspects()));
                }
            }
            case "interact" -> {
                PokemonEntity entity = server.overworld().entities().stream()
                        .filter(e -> e instanceof PokemonEntity p && p.getPokemon().getSpecies().getName().equalsIgnoreCase(words[1]))
                        .map(e -> (PokemonEntity) e).min(Comparator.comparingDouble(e -> e.method_5858(player))).orElse(null);
                if (entity == null) System.out.println("[host] no " + words[1] + " here");
                else entity.method_5688(player, class_1268.field_5808);
            }
            case "block" -> server.overworld().method_8501(new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3])), new class_2248("stone", null).method_9564());
            case "creative" -> player.method_31549().field_7480 = !player.method_31549().field_7480;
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
            case "battle" -> {
                PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
                if (battle == null) System.out.println("[host] no battle going on");
                else if (words[1].equals("win")) battle.win(player.method_5667());
                else if (words[1].equals("lose")) battle.lose(player.method_5667());
                else battle.flee(player.method_5667());
            }
            case "biome" -> server.overworld().setBiome(class_2960.method_60654(words[1]));
            case "burn" -> {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(words[1]));
                Integer burnTime = item == null ? null : FuelRegistry.INSTANCE.get(item);
                System.out.println("[furnace] " + words[1] + (item == null ? " is not an item" :
                        burnTime == null ? " is not a fuel" : " burns for " + burnTime + " ticks"));
            }
            case "swim" -> {
                // The new state is the negation of the server player's method_5799 result and is
                // set on both the server and client player, so the two always agree after a
                // "swim".
                boolean inWater = !player.method_5799();
                player.setInWater(inWater);
                client.field_1724.setInWater(inWater);
            }
            case "effects" -> printEffects();
            case "look" -> {
                // One frame of the players in the client's world, drawn as the world renderer does
                for (class_1297 entity : client.field_1687.entities()) {
                    if (entity instanceof class_742) client.method_1561().method_3954(entity, entity.method_23317(), entity.method_23318(),
                            entity.method_23321(), entity.method_36454(), 1f, new class_4587(), new class_4597() { }, 0xF000F0);
                }
            }
            case "hitbox" -> System.out.println("[hitbox] " + player.method_5820() + ": " + player.dimensions()
                    + " on the server, " + client.field_1724.dimensions() + " on the client");
            case "arrow" -> arrowHits(player, null);
            case "shoot" -> {
                class_1309 target = new class_1309(new class_1299<>("zombie", 0.6f, 1.95f), server.overworld()) { };
                server.overworld().method_8649(target);
                arrowHits(target, player);
            }
            default -> {
                if (line.startsWith("/")) server.method_3734().method_44252(player.method_5671(), line.substring(1));
                else System.out.println("[host] unknown action: " + line);
            }
        }
    }

    /** The Pokemon of "catch"/"hatch <species> [level] [aspects...] [ivs=<n>]" (n: all six IVs), put in the player's party. */
    private Pokemon pokemon(String[] line) {
        String[] words = Stream.of(line).filter(word -> !word.startsWith("ivs=")).toArray(String[]::new);
        String level = words.length > 2 ? " level=" + words[2] : "";
        String aspects = words.length > 3 ? " " + String.join(" ", List.of(words).subList(3, words.length)) : "";
        Pokemon pokemon = PokemonProperties.parse(words[1] + level + aspects).create();
        for (String word : line) {
            if (word.startsWith("ivs=")) for (Stats stat : Stats.values()) pokemon.setIV(stat, Integer.parseInt(word.substring(4)));
        }
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
        return pokemon;
    }

    /** Cobblemon's starter screen (the game's own screen, not a mod's): its categories and their starters. */
    private static void showStarterScreen(OpenStarterUIPacket packet) {
        for (StarterCategory category : packet.getCategories()) {
            System.out.println("[starter screen] " + category.getName() + ": " + category.getPokemon().stream()
                    .map(properties -> properties.getSpecies()).collect(Collectors.joining(", ")));
        }
    }

    /** A battle of the player's party against a wild Pokemon spawned for it, won by the player: the wild one faints. */
    private void defeat(String species) {
        PokemonEntity wild = PokemonProperties.parse(species).createEntity(server.overworld());
        server.overworld().method_8649(wild);
        BattlePokemon target = new BattlePokemon(wild.getPokemon());
        List<BattlePokemon> team = new ArrayList<>();
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) team.add(new BattlePokemon(pokemon));
        BattleStartResult start = BattleRegistry.INSTANCE.startBattle(BattleFormat.Companion.getGEN_9_SINGLES(),
                new BattleSide(new PlayerBattleActor(player.method_5667(), team)),
                new BattleSide(new PokemonBattleActor(wild.method_5667(), target)));
        ((SuccessfulBattleStart) start).getBattle().win(player.method_5667());
    }

    /** The player's status effects and the attributes something modifies, as the inventory and F3 screens show them. */
    private void printEffects() {
        for (class_1293 effect : player.method_6026()) {
            System.out.println("[effect] " + class_7923.field_41174.method_10221(effect.method_5579().comp_349())
                    + (effect.method_5578() > 0 ? " " + (effect.method_5578() + 1) : ""));
        }
        player.method_6127().instances().forEach((attribute, instance) -> {
            if (!instance.modifiers().isEmpty()) {
                System.out.println("[attribute] " + class_7923.field_41190.method_10221(attribute.comp_349()).method_12832()
                        + " " + (float) instance.method_6194() + " (base " + (float) instance.base() + ")");
            }
        });
    }

    /** An arrow shot by the owner (or by no one) hits the target. */
    private static void arrowHits(class_1309 target, class_1297 owner) {
        float health = target.method_6032();
        class_1667 arrow = new class_1667(target.method_37908());
        arrow.method_7432(owner);
        arrow.hit(target);
        System.out.println("[hit] " + target.method_5477().getString() + (target.method_6032() < health
                ? ": health " + health + " -> " + target.method_6032() : " is not hurt"));
    }

    private void click(String[] words, int button) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("[host] no screen is open");
            return;
        }
        double x;
        double y;
        // Coordinates are used only when exactly two integer words follow. Otherwise all the words
        // form a label matched against each visible button's text with formatting stripped, and
        // the first match is hit at its centre: a button at x 100 that is 50 wide gives x = 125.0.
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
        screen.method_25394(new class_332(), mouseX, mouseY, 0f); // a frame is drawn with the mouse there first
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
        // Packets are drained before the tick so the tick sees what the action sent, and drained
        // again after it so the printed world and screen include the replies.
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
        server.overworld().tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        syncInventory();
        client.field_1687.tick();
        if (client.field_1755 != null) client.field_1755.method_25393();
        client.method_1483().tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        while (PacketPipe.deliver()) { }
    }

    /** The server sends the player's inventory to the client: the client player's slots hold copies of the server's. */
    private void syncInventory() {
        class_1661 from = player.method_31548();
        class_1661 to = client.field_1724.method_31548();
        // Copies are stored so that changes to the client's stacks never alter the server's stacks
        // between syncs.
        for (int i = 0; i < from.field_7547.size(); i++) to.field_7547.set(i, from.field_7547.get(i).method_7972());
        for (int i = 0; i < from.field_7544.size(); i++) to.field_7544.set(i, from.field_7544.get(i).method_7972());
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
        // While no screen has been shown yet, a closed screen prints nothing. Once a screen has
        // been printed, closing it prints "[screen] closed" once.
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
