/*
 * Holds one shared SQLite connection under the world folder and records End City shulkers by UUID,
 * packed chunk key and block position, along with the chunks that have already been scanned. open
 * must succeed before any query method runs, because every query method uses the static connection
 * directly and only open and close are synchronized. markDead flips a row from alive to dead.
 * reArm flips it back and swaps in the replacement entity's UUID, so one row follows a spawn point
 * through many shulker lifetimes. SQL failures are rethrown unchecked, except in debugTopEntries,
 * which reports them as a text row.
 */
package net.garlelin.rpgmythos.shulker_respawn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelResource;

public final class ShulkerRespawnDatabase {

    /**
     * One dead row to respawn: uuid is the key reArm updates, and pos is the block originally
     * recorded.
     */
    public record DueRespawn(UUID uuid, BlockPos pos) {}

    /**
     * Null before open and after close; both open's early return and close's guard test this
     * field.
     */
    private static Connection connection;

    private ShulkerRespawnDatabase() {}

    public static synchronized void open(MinecraftServer server) {
        // Calling open again while connected does nothing, so the first world path stays in use
        // until close.
        if (connection != null) return;
        try {
            // Loads the SQLite JDBC driver class explicitly so DriverManager can find it. If the
            // class is absent, the resulting exception is wrapped below.
            Class.forName("org.sqlite.JDBC");
            Path dir = server.getWorldPath(LevelResource.ROOT).resolve("rpgmythos");
            // Creates the rpgmythos folder under the world root if it is missing. The driver
            // creates the database file itself when it connects.
            Files.createDirectories(dir);
            Path dbFile = dir.resolve("shulker_respawns.db");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile);
            try (Statement st = connection.createStatement()) {
                // WAL journaling with NORMAL sync needs fewer disk syncs per write. The database
                // stays consistent, but the newest commits can be lost on power failure.
                st.execute("PRAGMA journal_mode=WAL");
                st.execute("PRAGMA synchronous=NORMAL");
                // Because uuid is UNIQUE, repeated inserts of the same entity collapse to one row.
                // died_at_tick stays NULL until markDead sets it.
                st.execute("""
                    CREATE TABLE IF NOT EXISTS shulkers (
                        id           INTEGER PRIMARY KEY AUTOINCREMENT,
                        uuid         TEXT NOT NULL UNIQUE,
                        chunk_key    INTEGER NOT NULL,
                        x            INTEGER NOT NULL,
                        y            INTEGER NOT NULL,
                        z            INTEGER NOT NULL,
                        alive        INTEGER NOT NULL DEFAULT 1,
                        died_at_tick INTEGER
                    )
                    """);
                st.execute("CREATE INDEX IF NOT EXISTS idx_shulkers_alive ON shulkers(alive)");
                st.execute("CREATE INDEX IF NOT EXISTS idx_shulkers_chunk ON shulkers(chunk_key)");
                // A chunk counts as scanned only because its key row exists; the table has no
                // other column.
                st.execute("""
                    CREATE TABLE IF NOT EXISTS census_chunks (
                        chunk_key INTEGER PRIMARY KEY
                    )
                    """);
            }
        } catch (Exception e) {
            // Every failure, including directory creation and a missing driver, reaches the
            // server-start handler as an unchecked exception.
            throw new RuntimeException("Failed to open shulker respawn database", e);
        }
    }

    public static synchronized void close() {
        if (connection == null) return;
        try {
            // Close errors are swallowed, but the finally block still clears the field so a later
            // open can reconnect.
            connection.close();
        } catch (SQLException ignored) {
        } finally {
            connection = null;
        }
    }

    /**
     * chunkKey is a packed ChunkPos value, the same form insertShulker stores. The method returns
     * true as soon as one matching row exists.
     */
    public static boolean isChunkCensused(long chunkKey) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT 1 FROM census_chunks WHERE chunk_key = ?")) {
            ps.setLong(1, chunkKey);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static void markChunkCensused(long chunkKey) {
        try (PreparedStatement ps = connection.prepareStatement(
                "INSERT OR IGNORE INTO census_chunks (chunk_key) VALUES (?)")) {
            ps.setLong(1, chunkKey);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static void insertShulker(UUID uuid, ChunkPos chunkPos, BlockPos pos) {
        try (PreparedStatement ps = connection.prepareStatement(
                "INSERT OR IGNORE INTO shulkers (uuid, chunk_key, x, y, z, alive) VALUES (?, ?, ?, ?, ?, 1)")) {
            ps.setString(1, uuid.toString());
            ps.setLong(2, chunkPos.pack());
            ps.setInt(3, pos.getX());
            ps.setInt(4, pos.getY());
            ps.setInt(5, pos.getZ());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches the row whether it is alive or dead.
     */
    public static boolean isTracked(UUID uuid) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT 1 FROM shulkers WHERE uuid = ?")) {
            ps.setString(1, uuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static void markDead(UUID uuid, long diedAtTick) {
        try (PreparedStatement ps = connection.prepareStatement(
                "UPDATE shulkers SET alive = 0, died_at_tick = ? WHERE uuid = ?")) {
            ps.setLong(1, diedAtTick);
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Applies no time cutoff, so a shulker that died one tick ago is included alongside older
     * deaths.
     */
    public static List<DueRespawn> getDueRespawns() {
        List<DueRespawn> due = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT uuid, x, y, z FROM shulkers WHERE alive = 0");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                // UUID.fromString throws IllegalArgumentException on malformed text, and this
                // method does not catch it.
                UUID uuid = UUID.fromString(rs.getString("uuid"));
                BlockPos pos = new BlockPos(rs.getInt("x"), rs.getInt("y"), rs.getInt("z"));
                due.add(new DueRespawn(uuid, pos));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return due;
    }

    /**
     * A NULL died_at_tick never satisfies <= in SQL, so only dead rows with a recorded tick match.
     * With cutoffTick 36000, a death at 35999 qualifies and one at 36001 does not.
     */
    public static List<DueRespawn> getDueRespawnsForChunk(long chunkKey, long cutoffTick) {
        List<DueRespawn> due = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT uuid, x, y, z FROM shulkers WHERE alive = 0 AND chunk_key = ? AND died_at_tick <= ?")) {
            ps.setLong(1, chunkKey);
            ps.setLong(2, cutoffTick);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    UUID uuid = UUID.fromString(rs.getString("uuid"));
                    BlockPos pos = new BlockPos(rs.getInt("x"), rs.getInt("y"), rs.getInt("z"));
                    due.add(new DueRespawn(uuid, pos));
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return due;
    }

    /**
     * The row keeps its id, chunk and coordinates; only its identity and life state reset, so
     * markDead can later find the row under newUuid.
     */
    public static void reArm(UUID oldUuid, UUID newUuid) {
        try (PreparedStatement ps = connection.prepareStatement(
                "UPDATE shulkers SET uuid = ?, alive = 1, died_at_tick = NULL WHERE uuid = ?")) {
            ps.setString(1, newUuid.toString());
            ps.setString(2, oldUuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Orders by autoincrement id, newest first. With ids 1 to 25 and a limit of 10, it returns ids
     * 25 down to 16.
     */
    public static List<String> debugTopEntries(int limit) {
        List<String> rows = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT id, uuid, chunk_key, x, y, z, alive FROM shulkers ORDER BY id DESC LIMIT ?")) {
            ps.setInt(1, limit);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(String.format(
                            "#%d uuid=%s chunk=%d pos=(%d,%d,%d) alive=%d",
                            rs.getInt("id"),
                            rs.getString("uuid"),
                            rs.getLong("chunk_key"),
                            rs.getInt("x"), rs.getInt("y"), rs.getInt("z"),
                            rs.getInt("alive")
                    ));
                }
            }
        } catch (SQLException e) {
            // Any rows read before the failure stay ahead of this message.
            rows.add("Query failed: " + e.getMessage());
        }
        return rows;
    }
}
