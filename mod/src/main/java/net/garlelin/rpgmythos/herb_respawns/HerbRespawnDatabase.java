package net.garlelin.rpgmythos.herb_respawns;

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

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Owns the per-server-world SQLite connection used by the herb respawn system.
 *
 * <p>Holds one row per subregion that has been touched by the respawn tick at
 * least once. The row stores the tick of the most recent completed scan;
 * subregions whose row does not exist have simply never been scanned.</p>
 *
 * <p>Each world save gets its own file:
 * {@code <worldsave>/rpgmythos/herb_respawns.db}, anchored at
 * {@link LevelResource#ROOT}.</p>
 */
public final class HerbRespawnDatabase {

    private static final Logger LOGGER = LoggerFactory.getLogger(HerbRespawnDatabase.class);

    private Connection connection;

    public void open(MinecraftServer server) {
        try {
            // A missing driver class is only logged and opening continues, so the failure then
            // surfaces at getConnection.
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            LOGGER.error("sqlite-jdbc driver class not found", e);
        }

        Path worldRoot = server.getWorldPath(LevelResource.ROOT);
        Path dbDir = worldRoot.resolve("rpgmythos");
        Path dbFile = dbDir.resolve("herb_respawns.db");

        try {
            Files.createDirectories(dbDir);
            // The file path is appended directly to the JDBC URL. SQLite creates the file if it is
            // absent.
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile);
            createSchema();
            LOGGER.info("Herb respawn database opened at {}", dbFile);
        } catch (Exception e) {
            LOGGER.error("Failed to open herb respawn database", e);
            // After any failure the connection stays null. Every read then returns -1 or an empty
            // list, and every write does nothing.
            connection = null;
        }
    }

    public void close() {
        if (connection == null) {
            return;
        }

        try {
            connection.close();
        } catch (SQLException e) {
            LOGGER.error("Failed to close herb respawn database", e);
        } finally {
            // Nulled even when close throws, so later calls take the closed path instead of
            // reusing the old connection.
            connection = null;
        }
    }

    /**
     * IF NOT EXISTS lets this run on every open against an existing file without error.
     */
    private void createSchema() throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute("""
                    CREATE TABLE IF NOT EXISTS herb_subregions (
                        subregion_key INTEGER PRIMARY KEY,
                        last_herb_check_tick INTEGER NOT NULL
                    )
                    """);

            // The index on the tick column backs the range query in getDueSubregions.
            statement.execute("""
                    CREATE INDEX IF NOT EXISTS idx_herb_subregions_last_check
                    ON herb_subregions (last_herb_check_tick)
                    """);
        }
    }

    /**
     * @return the recorded tick of the most recent scan for the specified
     *         subregion, or {@code -1} if the subregion has never been
     *         visited, the database is not open, or the read fails.
     */
    public long getLastCheckTick(long subregionKey) {
        if (connection == null) {
            return -1L;
        }

        String sql = "SELECT last_herb_check_tick FROM herb_subregions WHERE subregion_key = ?";

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, subregionKey);

            try (ResultSet resultSet = statement.executeQuery()) {
                // Callers cannot tell a never-scanned subregion from a closed database or a failed
                // read, since all three return -1.
                return resultSet.next() ? resultSet.getLong(1) : -1L;
            }
        } catch (SQLException e) {
            LOGGER.error("Failed to read last-check tick for subregion {}", subregionKey, e);
            return -1L;
        }
    }

    /**
     * Errors are logged and dropped, and the caller is not told whether the write happened.
     */
    public void setLastCheckTick(long subregionKey, long tick) {
        if (connection == null) {
            return;
        }

        // Upsert keeps one row per key. A second write for the same key overwrites the tick, even
        // with an older value.
        String sql = """
                INSERT INTO herb_subregions (subregion_key, last_herb_check_tick) VALUES (?, ?)
                ON CONFLICT(subregion_key) DO UPDATE SET last_herb_check_tick = excluded.last_herb_check_tick
                """;

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, subregionKey);
            statement.setLong(2, tick);
            statement.executeUpdate();
        } catch (SQLException e) {
            LOGGER.error("Failed to write last-check tick for subregion {}", subregionKey, e);
        }
    }

    /**
     * Rows whose {@code last_herb_check_tick} is at or before {@code thresholdTick}.
     * This is the set of subregions due for a scan, given a cooldown threshold.
     */
    public List<Long> getDueSubregions(long thresholdTick) {
        List<Long> result = new ArrayList<>();

        if (connection == null) {
            return result;
        }

        // Inclusive: a row whose tick equals the threshold is due. Subregions with no row are
        // never returned, so each must be written once before it can come due.
        String sql = "SELECT subregion_key FROM herb_subregions WHERE last_herb_check_tick <= ?";

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setLong(1, thresholdTick);

            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    result.add(resultSet.getLong(1));
                }
            }
        } catch (SQLException e) {
            // Keys read before the error are still returned.
            LOGGER.error("Failed to query due subregions", e);
        }

        return result;
    }
}
