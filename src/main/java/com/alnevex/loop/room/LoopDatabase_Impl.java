/*
 * Defines an SQLite schema of eleven tables and gives Room everything it needs to create, check,
 * observe and empty that schema. createOpenHelper plugs a RoomOpenHelper delegate into the SQLite
 * open-helper factory from the builder configuration. On a new file, the delegate creates the
 * tables and records the schema hash. On each open, it hands the connection to the invalidation
 * tracker and any registered callbacks, and onValidateSchema compares every table's live layout
 * with the expected one when Room asks. createInvalidationTracker, clearAllTables and
 * dropAllTables name the same eleven tables, so a table added to createAllTables has to be added
 * in each of them and in validation too. loopDao hands out one lazily built DAO per database
 * instance, shared across threads.
 */
package com.alnevex.loop.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class behind LoopDatabase: it implements loopDao, declared by LoopDatabase,
 * together with the schema hooks that RoomDatabase calls while it initialises and opens the
 * database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoopDatabase_Impl extends LoopDatabase {
  // Cached DAO, null until the first loopDao call. It is volatile so that a thread reading it
  // outside the lock in loopDao sees an instance fully constructed by another thread.
  private volatile RoomDao _roomDao;

  // Builds the SQLite open helper used for every connection. RoomDatabase calls this during
  // initialisation with the builder's configuration, and the callback built here carries all
  // schema creation, rebuilding and checking.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to the delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file to decide between creation, migration and a rebuild through
    // dropAllTables and createAllTables. Migrations and fallback rules come from the
    // configuration, since none are declared in this class.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Creates every table on a brand-new file, and again after dropAllTables during a rebuild.
      // IF NOT EXISTS keeps each statement harmless when the table already exists. Each column
      // list must match the TableInfo built for the same table in onValidateSchema, or validation
      // will reject a file this very method created.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by token, its only NOT NULL column. Every other column, including the INTEGER id,
        // accepts NULL, which matches the notNull=false entries for this table in validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_data_logged_in` (`token` TEXT NOT NULL, `id` INTEGER, `name` TEXT, `email` TEXT, `photoUrl` TEXT, `phone` TEXT, `fcmToken` TEXT, `key` TEXT, `currentTeamId` INTEGER, `distanceUnit` TEXT, `timezone` TEXT, `osType` TEXT, `isAdmin` TEXT, `profilePhotoUrl` TEXT, `teamId` INTEGER, `teamName` TEXT, `teamLogo` TEXT, `photoUrlTeam` TEXT, `teamLogoThumbnail` TEXT, `teamActive` INTEGER, `currentTeamName` TEXT, `teamUserId` TEXT, `teamPhotoUrl` TEXT, PRIMARY KEY(`token`))");
        // Keyed by an INTEGER userId. isNanny and isParent are INTEGER here, while list_of_loops
        // stores its isNanny as TEXT; the tables are validated separately, so each keeps its own
        // type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loop_members_v2` (`userId` INTEGER NOT NULL, `id` INTEGER, `name` TEXT, `email` TEXT, `phone` TEXT, `userRole` TEXT, `teamId` INTEGER, `isAdmin` TEXT, `status` TEXT, `userType` TEXT, `photoUrl` TEXT, `teamPhotoUrl` TEXT, `currentLat` TEXT, `currentLong` TEXT, `sharedLocation` TEXT, `batteryPercentage` TEXT, `isCharging` TEXT, `sharedLocationUpdatedAt` TEXT, `currentlyAt` TEXT, `isNanny` INTEGER, `isParent` INTEGER, PRIMARY KEY(`userId`))");
        // Keyed by a TEXT userId rather than an INTEGER one. isChecked is the only other NOT NULL
        // column. The column BatteryPercentage begins with a capital letter both here and in its
        // validation entry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `loop_member_list` (`teamId` TEXT, `userId` TEXT NOT NULL, `role` TEXT, `isAdmin` TEXT, `status` TEXT, `user` TEXT, `currentLat` TEXT, `currentLong` TEXT, `sharedLocation` TEXT, `BatteryPercentage` TEXT, `isCharging` TEXT, `sharedLocationUpdatedAt` TEXT, `currentlyAt` TEXT, `isChecked` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Keyed by INTEGER id. It is the widest table, with 37 columns, and validation sizes its
        // column map with that count.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list_of_loops` (`id` INTEGER NOT NULL, `userId` INTEGER, `role` TEXT, `userIsAdmin` TEXT, `status` TEXT, `isNanny` TEXT, `teamId` INTEGER, `ownerId` INTEGER, `name` TEXT, `slug` TEXT, `photoUrl` TEXT, `stripeId` TEXT, `currentBillingPlan` TEXT, `vatId` TEXT, `trialEndsAt` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `currency` TEXT, `teamLogo` TEXT, `defaultRate` TEXT, `industry` TEXT, `timezone` TEXT, `address` TEXT, `employeeNumber` TEXT, `taxId` TEXT, `startWeek` TEXT, `teamLogoThumbnail` TEXT, `keepIdleTime` TEXT, `idleTimeOut` TEXT, `teamExpireAt` TEXT, `active` TEXT, `autoInvoice` TEXT, `invoices` TEXT, `taxRate` INTEGER, `subscribtion` TEXT, `purchaseId` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
        // Two-column table whose key, id, is TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_premium_data` (`id` TEXT NOT NULL, `status` TEXT, PRIMARY KEY(`id`))");
        // Keyed by INTEGER id. Its other columns are a subset of the columns of
        // user_data_logged_in, with the same names and types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_data_mutable` (`id` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `photoUrl` TEXT, `phone` TEXT, `fcmToken` TEXT, `key` TEXT, `currentTeamId` INTEGER, `distanceUnit` TEXT, PRIMARY KEY(`id`))");
        // The only column is also the primary key, so each row is just one distinct open_number
        // value, and a repeated value collides with the existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_open_number` (`open_number` INTEGER NOT NULL, PRIMARY KEY(`open_number`))");
        // Keyed by trackId. startTime and userId are nullable INTEGERs, while the start
        // coordinates are stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nanny_timer` (`trackId` INTEGER NOT NULL, `startTime` INTEGER, `startLat` TEXT, `startLong` TEXT, `userId` INTEGER, PRIMARY KEY(`trackId`))");
        // Keyed by endTime, the second column, so two entries with the same endTime cannot both
        // exist. Validation records this as key position 1 on endTime and 0 on totalSteps.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `step_entry` (`totalSteps` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, PRIMARY KEY(`endTime`))");
        // Both columns are NOT NULL, and id is the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_theme` (`id` INTEGER NOT NULL, `dynamicThemeState` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every column is NOT NULL, including the TEXT mapType and the two INTEGER flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `map_settings` (`id` INTEGER NOT NULL, `mapType` TEXT NOT NULL, `isTrafficEnabled` INTEGER NOT NULL, `mapToolbarEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. dropAllTables, clearAllTables and the invalidation tracker do
        // not touch it, so the recorded hash survives a rebuild or a wipe.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps exactly one row. Its hash must
        // equal the first hash string passed to RoomOpenHelper below, which compares the stored
        // value on open to detect a file whose schema no longer matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '31517ec5ac6f8667ee3664dac5210606')");
      }

      // Drops the eleven entity tables when Room rebuilds the database instead of migrating it;
      // createAllTables then recreates them empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No table declares a foreign key, as the empty foreign-key sets in validation confirm, so
        // the order of these drops does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `user_data_logged_in`");
        _db.execSQL("DROP TABLE IF EXISTS `loop_members_v2`");
        _db.execSQL("DROP TABLE IF EXISTS `loop_member_list`");
        _db.execSQL("DROP TABLE IF EXISTS `list_of_loops`");
        _db.execSQL("DROP TABLE IF EXISTS `user_premium_data`");
        _db.execSQL("DROP TABLE IF EXISTS `user_data_mutable`");
        _db.execSQL("DROP TABLE IF EXISTS `app_open_number`");
        _db.execSQL("DROP TABLE IF EXISTS `nanny_timer`");
        _db.execSQL("DROP TABLE IF EXISTS `step_entry`");
        _db.execSQL("DROP TABLE IF EXISTS `dynamic_theme`");
        _db.execSQL("DROP TABLE IF EXISTS `map_settings`");
        // mCallbacks holds the callbacks added on the builder and is null when none were added.
        // Each callback is told only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables, so the callbacks see the new tables
      // already in place.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called each time a connection is opened, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open connection on the RoomDatabase before tracker setup and callbacks run.
        // RoomDatabase.isOpen checks this field, so both of them see a database that already
        // counts as open.
        mDatabase = _db;
        // Prepares the tracker's bookkeeping on this connection, so that writes to the tables
        // listed in createInvalidationTracker can notify observers.
        internalInitInvalidationTracker(_db);
        // User callbacks run last, once the tracker is ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration statements execute. DBUtil.dropFtsSyncTriggers removes Room's
      // full-text sync triggers so that they do not interfere with the migration.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty. The shadow-table map in createInvalidationTracker is empty, so there are no
      // full-text tables whose sync triggers would need restoring here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table in turn, reads the live one, and returns at
      // the first mismatch. The result is valid only when all eleven match. An invalid result
      // makes opening fail with the message built here.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column is (name, type, notNull, primary-key position, default, origin). Position 0
        // means the column is outside the key and 1 means it is the first key column. A null
        // default matches the absence of a DEFAULT clause in CREATE. The 23 only sizes the map and
        // equals this table's column count.
        final HashMap<String, TableInfo.Column> _columnsUserDataLoggedIn = new HashMap<String, TableInfo.Column>(23);
        _columnsUserDataLoggedIn.put("token", new TableInfo.Column("token", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("fcmToken", new TableInfo.Column("fcmToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("currentTeamId", new TableInfo.Column("currentTeamId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("distanceUnit", new TableInfo.Column("distanceUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("osType", new TableInfo.Column("osType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("isAdmin", new TableInfo.Column("isAdmin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("profilePhotoUrl", new TableInfo.Column("profilePhotoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("teamId", new TableInfo.Column("teamId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("teamName", new TableInfo.Column("teamName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("teamLogo", new TableInfo.Column("teamLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("photoUrlTeam", new TableInfo.Column("photoUrlTeam", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("teamLogoThumbnail", new TableInfo.Column("teamLogoThumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("teamActive", new TableInfo.Column("teamActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("currentTeamName", new TableInfo.Column("currentTeamName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("teamUserId", new TableInfo.Column("teamUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataLoggedIn.put("teamPhotoUrl", new TableInfo.Column("teamPhotoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table declares foreign keys or indices, so empty sets are expected. An index present
        // in the file but missing here would make the two TableInfo objects unequal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDataLoggedIn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDataLoggedIn = new HashSet<TableInfo.Index>(0);
        // The expected layout of user_data_logged_in, assembled from the column map and the two
        // empty sets.
        final TableInfo _infoUserDataLoggedIn = new TableInfo("user_data_logged_in", _columnsUserDataLoggedIn, _foreignKeysUserDataLoggedIn, _indicesUserDataLoggedIn);
        // Reads the actual columns, foreign keys and indices of the table from the open database.
        final TableInfo _existingUserDataLoggedIn = TableInfo.read(_db, "user_data_logged_in");
        // Equality covers columns, foreign keys and indices. An added, dropped or retyped column,
        // or a changed NOT NULL flag, therefore counts as a mismatch.
        if (!_infoUserDataLoggedIn.equals(_existingUserDataLoggedIn)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts one after the other. This is the text that surfaces when opening fails.
          return new RoomOpenHelper.ValidationResult(false, "user_data_logged_in(com.alnevex.loop.data.responsemodels.LoggedInUserResponse).\n"
                  + " Expected:\n" + _infoUserDataLoggedIn + "\n"
                  + " Found:\n" + _existingUserDataLoggedIn);
        }
        // Same pattern for loop_members_v2: 21 columns, with the INTEGER userId at key position 1.
        final HashMap<String, TableInfo.Column> _columnsLoopMembersV2 = new HashMap<String, TableInfo.Column>(21);
        _columnsLoopMembersV2.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("userRole", new TableInfo.Column("userRole", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("teamId", new TableInfo.Column("teamId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("isAdmin", new TableInfo.Column("isAdmin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("userType", new TableInfo.Column("userType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("teamPhotoUrl", new TableInfo.Column("teamPhotoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("currentLat", new TableInfo.Column("currentLat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("currentLong", new TableInfo.Column("currentLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("sharedLocation", new TableInfo.Column("sharedLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("batteryPercentage", new TableInfo.Column("batteryPercentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("isCharging", new TableInfo.Column("isCharging", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("sharedLocationUpdatedAt", new TableInfo.Column("sharedLocationUpdatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("currentlyAt", new TableInfo.Column("currentlyAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("isNanny", new TableInfo.Column("isNanny", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMembersV2.put("isParent", new TableInfo.Column("isParent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoopMembersV2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoopMembersV2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoopMembersV2 = new TableInfo("loop_members_v2", _columnsLoopMembersV2, _foreignKeysLoopMembersV2, _indicesLoopMembersV2);
        final TableInfo _existingLoopMembersV2 = TableInfo.read(_db, "loop_members_v2");
        if (!_infoLoopMembersV2.equals(_existingLoopMembersV2)) {
          return new RoomOpenHelper.ValidationResult(false, "loop_members_v2(com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity).\n"
                  + " Expected:\n" + _infoLoopMembersV2 + "\n"
                  + " Found:\n" + _existingLoopMembersV2);
        }
        // Same pattern for loop_member_list: 14 columns, with userId as TEXT and at key position
        // 1.
        final HashMap<String, TableInfo.Column> _columnsLoopMemberList = new HashMap<String, TableInfo.Column>(14);
        _columnsLoopMemberList.put("teamId", new TableInfo.Column("teamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("isAdmin", new TableInfo.Column("isAdmin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("currentLat", new TableInfo.Column("currentLat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("currentLong", new TableInfo.Column("currentLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("sharedLocation", new TableInfo.Column("sharedLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("BatteryPercentage", new TableInfo.Column("BatteryPercentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("isCharging", new TableInfo.Column("isCharging", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("sharedLocationUpdatedAt", new TableInfo.Column("sharedLocationUpdatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoopMemberList.put("currentlyAt", new TableInfo.Column("currentlyAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isChecked is the only non-key column of this table marked notNull, mirroring its NOT
        // NULL clause in createAllTables.
        _columnsLoopMemberList.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoopMemberList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoopMemberList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoopMemberList = new TableInfo("loop_member_list", _columnsLoopMemberList, _foreignKeysLoopMemberList, _indicesLoopMemberList);
        final TableInfo _existingLoopMemberList = TableInfo.read(_db, "loop_member_list");
        if (!_infoLoopMemberList.equals(_existingLoopMemberList)) {
          return new RoomOpenHelper.ValidationResult(false, "loop_member_list(com.alnevex.loop.data.responsemodels.UserList).\n"
                  + " Expected:\n" + _infoLoopMemberList + "\n"
                  + " Found:\n" + _existingLoopMemberList);
        }
        // Same pattern for list_of_loops: 37 columns, with INTEGER id at key position 1.
        final HashMap<String, TableInfo.Column> _columnsListOfLoops = new HashMap<String, TableInfo.Column>(37);
        _columnsListOfLoops.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("userIsAdmin", new TableInfo.Column("userIsAdmin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("isNanny", new TableInfo.Column("isNanny", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("teamId", new TableInfo.Column("teamId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("stripeId", new TableInfo.Column("stripeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("currentBillingPlan", new TableInfo.Column("currentBillingPlan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("vatId", new TableInfo.Column("vatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("trialEndsAt", new TableInfo.Column("trialEndsAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("teamLogo", new TableInfo.Column("teamLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("defaultRate", new TableInfo.Column("defaultRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("industry", new TableInfo.Column("industry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("employeeNumber", new TableInfo.Column("employeeNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("taxId", new TableInfo.Column("taxId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("startWeek", new TableInfo.Column("startWeek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("teamLogoThumbnail", new TableInfo.Column("teamLogoThumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("keepIdleTime", new TableInfo.Column("keepIdleTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("idleTimeOut", new TableInfo.Column("idleTimeOut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("teamExpireAt", new TableInfo.Column("teamExpireAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("active", new TableInfo.Column("active", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("autoInvoice", new TableInfo.Column("autoInvoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("invoices", new TableInfo.Column("invoices", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("taxRate", new TableInfo.Column("taxRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("subscribtion", new TableInfo.Column("subscribtion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("purchaseId", new TableInfo.Column("purchaseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListOfLoops.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListOfLoops = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListOfLoops = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListOfLoops = new TableInfo("list_of_loops", _columnsListOfLoops, _foreignKeysListOfLoops, _indicesListOfLoops);
        final TableInfo _existingListOfLoops = TableInfo.read(_db, "list_of_loops");
        if (!_infoListOfLoops.equals(_existingListOfLoops)) {
          return new RoomOpenHelper.ValidationResult(false, "list_of_loops(com.alnevex.loop.data.responsemodels.LoopsData).\n"
                  + " Expected:\n" + _infoListOfLoops + "\n"
                  + " Found:\n" + _existingListOfLoops);
        }
        // user_premium_data: two columns, with the TEXT id as the key.
        final HashMap<String, TableInfo.Column> _columnsUserPremiumData = new HashMap<String, TableInfo.Column>(2);
        _columnsUserPremiumData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPremiumData.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPremiumData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPremiumData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPremiumData = new TableInfo("user_premium_data", _columnsUserPremiumData, _foreignKeysUserPremiumData, _indicesUserPremiumData);
        final TableInfo _existingUserPremiumData = TableInfo.read(_db, "user_premium_data");
        if (!_infoUserPremiumData.equals(_existingUserPremiumData)) {
          return new RoomOpenHelper.ValidationResult(false, "user_premium_data(com.alnevex.loop.data.UserPremiumData).\n"
                  + " Expected:\n" + _infoUserPremiumData + "\n"
                  + " Found:\n" + _existingUserPremiumData);
        }
        // user_data_mutable: nine columns, with INTEGER id as the key; the rest are nullable.
        final HashMap<String, TableInfo.Column> _columnsUserDataMutable = new HashMap<String, TableInfo.Column>(9);
        _columnsUserDataMutable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataMutable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataMutable.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataMutable.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataMutable.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataMutable.put("fcmToken", new TableInfo.Column("fcmToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataMutable.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataMutable.put("currentTeamId", new TableInfo.Column("currentTeamId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDataMutable.put("distanceUnit", new TableInfo.Column("distanceUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDataMutable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDataMutable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDataMutable = new TableInfo("user_data_mutable", _columnsUserDataMutable, _foreignKeysUserDataMutable, _indicesUserDataMutable);
        final TableInfo _existingUserDataMutable = TableInfo.read(_db, "user_data_mutable");
        if (!_infoUserDataMutable.equals(_existingUserDataMutable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_data_mutable(com.alnevex.loop.data.UserDataMutable).\n"
                  + " Expected:\n" + _infoUserDataMutable + "\n"
                  + " Found:\n" + _existingUserDataMutable);
        }
        // app_open_number: its single column is both notNull and at key position 1.
        final HashMap<String, TableInfo.Column> _columnsAppOpenNumber = new HashMap<String, TableInfo.Column>(1);
        _columnsAppOpenNumber.put("open_number", new TableInfo.Column("open_number", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppOpenNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppOpenNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppOpenNumber = new TableInfo("app_open_number", _columnsAppOpenNumber, _foreignKeysAppOpenNumber, _indicesAppOpenNumber);
        final TableInfo _existingAppOpenNumber = TableInfo.read(_db, "app_open_number");
        if (!_infoAppOpenNumber.equals(_existingAppOpenNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "app_open_number(com.alnevex.loop.data.AppOpenNumber).\n"
                  + " Expected:\n" + _infoAppOpenNumber + "\n"
                  + " Found:\n" + _existingAppOpenNumber);
        }
        // nanny_timer: five columns; only trackId is notNull, because it is the key.
        final HashMap<String, TableInfo.Column> _columnsNannyTimer = new HashMap<String, TableInfo.Column>(5);
        _columnsNannyTimer.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNannyTimer.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNannyTimer.put("startLat", new TableInfo.Column("startLat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNannyTimer.put("startLong", new TableInfo.Column("startLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNannyTimer.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNannyTimer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNannyTimer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNannyTimer = new TableInfo("nanny_timer", _columnsNannyTimer, _foreignKeysNannyTimer, _indicesNannyTimer);
        final TableInfo _existingNannyTimer = TableInfo.read(_db, "nanny_timer");
        if (!_infoNannyTimer.equals(_existingNannyTimer)) {
          return new RoomOpenHelper.ValidationResult(false, "nanny_timer(com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyTimerModel).\n"
                  + " Expected:\n" + _infoNannyTimer + "\n"
                  + " Found:\n" + _existingNannyTimer);
        }
        // step_entry: the key column comes second in column order. That is fine, because the
        // position describes order within the primary key, not within the table.
        final HashMap<String, TableInfo.Column> _columnsStepEntry = new HashMap<String, TableInfo.Column>(2);
        // totalSteps is notNull with position 0, matching its NOT NULL clause outside the key.
        _columnsStepEntry.put("totalSteps", new TableInfo.Column("totalSteps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStepEntry.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStepEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStepEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStepEntry = new TableInfo("step_entry", _columnsStepEntry, _foreignKeysStepEntry, _indicesStepEntry);
        final TableInfo _existingStepEntry = TableInfo.read(_db, "step_entry");
        if (!_infoStepEntry.equals(_existingStepEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "step_entry(com.alnevex.loop.stepCount.StepData).\n"
                  + " Expected:\n" + _infoStepEntry + "\n"
                  + " Found:\n" + _existingStepEntry);
        }
        // dynamic_theme: both columns are notNull, and id is at key position 1.
        final HashMap<String, TableInfo.Column> _columnsDynamicTheme = new HashMap<String, TableInfo.Column>(2);
        _columnsDynamicTheme.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicTheme.put("dynamicThemeState", new TableInfo.Column("dynamicThemeState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicTheme = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicTheme = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicTheme = new TableInfo("dynamic_theme", _columnsDynamicTheme, _foreignKeysDynamicTheme, _indicesDynamicTheme);
        final TableInfo _existingDynamicTheme = TableInfo.read(_db, "dynamic_theme");
        if (!_infoDynamicTheme.equals(_existingDynamicTheme)) {
          return new RoomOpenHelper.ValidationResult(false, "dynamic_theme(com.alnevex.loop.data.DynamicThemeEntity).\n"
                  + " Expected:\n" + _infoDynamicTheme + "\n"
                  + " Found:\n" + _existingDynamicTheme);
        }
        // map_settings: all four columns are notNull, matching the NOT NULL clause on every column
        // in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsMapSettings = new HashMap<String, TableInfo.Column>(4);
        _columnsMapSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapSettings.put("mapType", new TableInfo.Column("mapType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapSettings.put("isTrafficEnabled", new TableInfo.Column("isTrafficEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapSettings.put("mapToolbarEnabled", new TableInfo.Column("mapToolbarEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMapSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMapSettings = new TableInfo("map_settings", _columnsMapSettings, _foreignKeysMapSettings, _indicesMapSettings);
        final TableInfo _existingMapSettings = TableInfo.read(_db, "map_settings");
        if (!_infoMapSettings.equals(_existingMapSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "map_settings(com.alnevex.loop.data.MapSettingsEntity).\n"
                  + " Expected:\n" + _infoMapSettings + "\n"
                  + " Found:\n" + _existingMapSettings);
        }
        // Reached only when all eleven comparisons have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "31517ec5ac6f8667ee3664dac5210606", "cd446f4527e817345cc7b83ae153acce");
    // The context and file name come from the builder configuration; a null name gives an
    // in-memory database. The callback is the RoomOpenHelper above, which routes create, upgrade,
    // downgrade and open events to the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory supplied by the configuration decides which SQLite implementation is used; this
    // class provides only the configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells the tracker which tables to watch, so observable queries on them can rerun after writes.
  // The tracker works with these tables by name, so the names must match createAllTables exactly.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no full-text content tables are declared, so there is nothing to map to shadow
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because no database views are declared, so no view depends on the listed tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The eleven names appear in the same order as in createAllTables, dropAllTables and
    // clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_data_logged_in","loop_members_v2","loop_member_list","list_of_loops","user_premium_data","user_data_mutable","app_open_number","nanny_timer","step_entry","dynamic_theme","map_settings");
  }

  // Deletes every row of the eleven tables in one transaction but keeps the tables and the
  // room_master_table row, so the next open still passes the schema check.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and the vacuum below block on disk.
    super.assertNotMainThread();
    // Opens the database for writing if no connection is open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Beginning through RoomDatabase rather than directly on _db also syncs the invalidation
      // tracker, so observers of these tables learn after the commit that they were emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_data_logged_in`");
      _db.execSQL("DELETE FROM `loop_members_v2`");
      _db.execSQL("DELETE FROM `loop_member_list`");
      _db.execSQL("DELETE FROM `list_of_loops`");
      _db.execSQL("DELETE FROM `user_premium_data`");
      _db.execSQL("DELETE FROM `user_data_mutable`");
      _db.execSQL("DELETE FROM `app_open_number`");
      _db.execSQL("DELETE FROM `nanny_timer`");
      _db.execSQL("DELETE FROM `step_entry`");
      _db.execSQL("DELETE FROM `dynamic_theme`");
      _db.execSQL("DELETE FROM `map_settings`");
      // Without this mark, endTransaction rolls back every DELETE, which is what happens when one
      // of them throws.
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is closed whether or not a DELETE failed.
      super.endTransaction();
      // A full WAL checkpoint moves logged changes into the main file before the vacuum. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already had a transaction open,
      // the inner endTransaction leaves it active and the vacuum is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO class to the type converter classes it needs. Room uses this map to match
  // converter instances supplied on the builder. The list for RoomDao comes from RoomDao_Impl
  // itself.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RoomDao.class, RoomDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migrations are defined, so no spec classes are required and the set stays empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so any version change has to be covered by migrations or fallback rules
  // given to the builder.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy creation. The fast path returns the cached DAO without locking; only early
  // callers synchronize. The second null check inside the lock stops two threads that both saw
  // null from creating two instances.
  @Override
  public RoomDao loopDao() {
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          // The DAO is built with a reference to this database, so each database instance gets its
          // own DAO.
          _roomDao = new RoomDao_Impl(this);
        }
        // Returned while still holding the lock, so the caller gets the stored instance whether
        // this thread or an earlier one created it.
        return _roomDao;
      }
    }
  }
}
