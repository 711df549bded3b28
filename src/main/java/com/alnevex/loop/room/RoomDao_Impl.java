/*
 * Implements RoomDao on a RoomDatabase: each save binds an entity's fields to positional SQL
 * parameters, each read rebuilds objects from cursor rows column by column, and each delete
 * empties one whole table. Every write runs inside a database transaction, so a failure part way
 * rolls back everything that call did. Nested objects, such as the team inside a logged-in user,
 * are flattened into their parent's columns on write and rebuilt on read only when at least one of
 * their columns holds a value. DataConverter is fetched lazily and turns the member user object
 * into a text column and back.
 */
package com.alnevex.loop.room;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.alnevex.loop.data.AppOpenNumber;
import com.alnevex.loop.data.DynamicThemeEntity;
import com.alnevex.loop.data.MapSettingsEntity;
import com.alnevex.loop.data.UserDataMutable;
import com.alnevex.loop.data.UserPremiumData;
import com.alnevex.loop.data.responsemodels.CircleUser;
import com.alnevex.loop.data.responsemodels.CurrentTeam;
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse;
import com.alnevex.loop.data.responsemodels.LoopsData;
import com.alnevex.loop.data.responsemodels.Subscription;
import com.alnevex.loop.data.responsemodels.Team;
import com.alnevex.loop.data.responsemodels.TeamId;
import com.alnevex.loop.data.responsemodels.UserDataLoggedIn;
import com.alnevex.loop.data.responsemodels.UserList;
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity;
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyTimerModel;
import com.alnevex.loop.stepCount.StepData;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * RoomDao over the tables that LoopDatabase_Impl creates. Inserts are INSERT OR REPLACE, the update
 * is UPDATE OR REPLACE by primary key, every suspend method runs through CoroutinesRoom.execute and
 * the members Flow re-queries loop_member_list whenever that table changes. Reads that expect one
 * row give null when the table is empty.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDao_Impl implements RoomDao {
  // Database that every adapter, shared statement, query and transaction in this class runs
  // against; it also supplies the DataConverter instance and the dispatchers that CoroutinesRoom
  // uses.
  private final RoomDatabase __db;

  // Each insertion adapter holds one compiled INSERT statement for its table and reuses it across
  // calls; insert acquires the statement, binds the entity through bind and executes it. The
  // statement is handed back afterwards so the next save can reuse it.
  private final EntityInsertionAdapter<UserDataMutable> __insertionAdapterOfUserDataMutable;

  private final EntityInsertionAdapter<LoggedInUserResponse> __insertionAdapterOfLoggedInUserResponse;

  private final EntityInsertionAdapter<UserPremiumData> __insertionAdapterOfUserPremiumData;

  private final EntityInsertionAdapter<MapSettingsEntity> __insertionAdapterOfMapSettingsEntity;

  private final EntityInsertionAdapter<LoopsData> __insertionAdapterOfLoopsData;

  // Writes loop_member_list rows from UserList objects; it is the only adapter that depends on
  // DataConverter, because the nested user object has no column type of its own.
  private final EntityInsertionAdapter<UserList> __insertionAdapterOfUserList;

  private final EntityInsertionAdapter<LoopMembersV2Entity> __insertionAdapterOfLoopMembersV2Entity;

  private final EntityInsertionAdapter<StepData> __insertionAdapterOfStepData;

  private final EntityInsertionAdapter<NannyTimerModel> __insertionAdapterOfNannyTimerModel;

  private final EntityInsertionAdapter<AppOpenNumber> __insertionAdapterOfAppOpenNumber;

  private final EntityInsertionAdapter<DynamicThemeEntity> __insertionAdapterOfDynamicThemeEntity;

  // Left null by the constructor and filled on first use by __dataConverter(), so it is not final;
  // code must go through that accessor rather than read the field.
  private DataConverter __dataConverter;

  // Only update path in the class, used by updateUserDataMutable; it matches the existing row by
  // id and rewrites every column of it.
  private final EntityDeletionOrUpdateAdapter<UserDataMutable> __updateAdapterOfUserDataMutable;

  // Each shared statement holds one parameterless DELETE for a single table; acquire hands out a
  // compiled statement, reusing the cached one when no other caller holds it, and release returns
  // it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserDataMutable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserPremiumData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMapSettings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLoops;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLoopMembers;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLoopMembersV2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStepEntry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNannyTimerData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAppOpenNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDynamicThemeState;

  // Only builds the adapter and statement objects; none of them talks to the database here. Each
  // compiles its SQL the first time it is acquired, so creating this DAO costs no database work.
  public RoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Saves the single user_data_mutable record. Because the insert replaces on conflict, saving
    // an object whose id already exists overwrites every column of that row instead of failing.
    this.__insertionAdapterOfUserDataMutable = new EntityInsertionAdapter<UserDataMutable>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The nine placeholders are filled by position in bind, so the column list and the bind
        // indexes must be changed together; adding a column here without a matching bind call
        // leaves its parameter unbound.
        return "INSERT OR REPLACE INTO `user_data_mutable` (`id`,`name`,`email`,`photoUrl`,`phone`,`fcmToken`,`key`,`currentTeamId`,`distanceUnit`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserDataMutable entity) {
        // Parameter indexes are 1-based. The id is bound without a null check because the getter
        // returns a primitive, so a Kotlin default of 0 is written as 0 rather than NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEmail());
        }
        if (entity.getPhotoUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPhotoUrl());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPhone());
        }
        if (entity.getFcmToken() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFcmToken());
        }
        if (entity.getKey() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getKey());
        }
        // currentTeamId is a nullable Integer; bindLong widens it to a long, so a team id of 42 is
        // stored as the integer 42, and a missing id becomes NULL rather than 0.
        if (entity.getCurrentTeamId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getCurrentTeamId());
        }
        if (entity.getDistanceUnit() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDistanceUnit());
        }
      }
    };
    // Stores the premium status pair. The entity's userId is written into the column named id, and
    // the read side maps that column back into the first constructor argument.
    this.__insertionAdapterOfUserPremiumData = new EntityInsertionAdapter<UserPremiumData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `user_premium_data` (`id`,`status`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserPremiumData entity) {
        // A null userId binds NULL into the id column; whether the table accepts that depends on
        // its schema, which this adapter does not check.
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getRoomPremiumStatus() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRoomPremiumStatus());
        }
      }
    };
    // Persists the map display options. SQLite has no boolean type, so both flags are stored as 0
    // or 1 and turned back into booleans by getMapSettings.
    this.__insertionAdapterOfMapSettingsEntity = new EntityInsertionAdapter<MapSettingsEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `map_settings` (`id`,`mapType`,`isTrafficEnabled`,`mapToolbarEnabled`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MapSettingsEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getMapType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMapType());
        }
        // true becomes 1 and false becomes 0; the reader treats any nonzero value as true, so a
        // stored 1 round-trips to true and 0 to false.
        final int _tmp_1 = entity.isTrafficEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2 = entity.getMapToolbarEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
      }
    };
    // Maps each UserList field to the fourteen columns of loop_member_list, one placeholder per
    // column in the order they are listed.
    this.__insertionAdapterOfUserList = new EntityInsertionAdapter<UserList>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column 10 is spelled BatteryPercentage with a capital B, and getLoopMembersData looks it
        // up under the same spelling; a renamed column would make that lookup throw.
        return "INSERT OR REPLACE INTO `loop_member_list` (`teamId`,`userId`,`role`,`isAdmin`,`status`,`user`,`currentLat`,`currentLong`,`sharedLocation`,`BatteryPercentage`,`isCharging`,`sharedLocationUpdatedAt`,`currentlyAt`,`isChecked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserList entity) {
        if (entity.getTeamId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTeamId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getRole() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRole());
        }
        if (entity.isAdmin() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.isAdmin());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStatus());
        }
        // The nested CircleUser is turned into a single string by DataConverter; the converter is
        // only called for a non-null user, so a missing user is stored as NULL without invoking
        // circleUserToString.
        final String _tmp_3;
        if (entity.getUser() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __dataConverter().circleUserToString(entity.getUser());
        }
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_3);
        }
        if (entity.getCurrentLat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCurrentLat());
        }
        if (entity.getCurrentLong() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCurrentLong());
        }
        if (entity.getSharedLocation() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSharedLocation());
        }
        if (entity.getBatteryPercentage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBatteryPercentage());
        }
        if (entity.isCharging() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.isCharging());
        }
        if (entity.getSharedLocationUpdatedAt() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSharedLocationUpdatedAt());
        }
        if (entity.getCurrentlyAt() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCurrentlyAt());
        }
        // isChecked is a plain boolean, so every row gets 0 or 1 here and the column is never NULL
        // from this path.
        final int _tmp_4 = entity.isChecked() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
      }
    };
    // Writes loop_members_v2 rows. Unlike loop_member_list, this table keeps the member's name,
    // email, phone and photo as plain columns instead of a converted user object.
    this.__insertionAdapterOfLoopMembersV2Entity = new EntityInsertionAdapter<LoopMembersV2Entity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `loop_members_v2` (`userId`,`id`,`name`,`email`,`phone`,`userRole`,`teamId`,`isAdmin`,`status`,`userType`,`photoUrl`,`teamPhotoUrl`,`currentLat`,`currentLong`,`sharedLocation`,`batteryPercentage`,`isCharging`,`sharedLocationUpdatedAt`,`currentlyAt`,`isNanny`,`isParent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LoopMembersV2Entity entity) {
        // userId comes first in the column list and is bound from a primitive int, so it is always
        // present; the separate id column is a nullable Integer and may be NULL.
        statement.bindLong(1, entity.getUserId());
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmail());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPhone());
        }
        if (entity.getUserRole() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserRole());
        }
        // teamId here is numeric and bound with bindLong, whereas loop_member_list stores teamId
        // as text, so the two member tables are not interchangeable column for column.
        if (entity.getTeamId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getTeamId());
        }
        if (entity.isAdmin() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.isAdmin());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getStatus());
        }
        if (entity.getUserType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUserType());
        }
        if (entity.getPhotoUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPhotoUrl());
        }
        if (entity.getTeamPhotoUrl() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getTeamPhotoUrl());
        }
        if (entity.getCurrentLat() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCurrentLat());
        }
        if (entity.getCurrentLong() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCurrentLong());
        }
        if (entity.getSharedLocation() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getSharedLocation());
        }
        if (entity.getBatteryPercentage() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getBatteryPercentage());
        }
        if (entity.isCharging() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.isCharging());
        }
        if (entity.getSharedLocationUpdatedAt() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSharedLocationUpdatedAt());
        }
        if (entity.getCurrentlyAt() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getCurrentlyAt());
        }
        // A nullable Boolean has three states: null is stored as NULL, true as 1 and false as 0,
        // so the reader can tell "unknown" apart from false.
        final Integer _tmp_5 = entity.isNanny() == null ? null : (entity.isNanny() ? 1 : 0);
        if (_tmp_5 == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp_5);
        }
        final Integer _tmp_6 = entity.isParent() == null ? null : (entity.isParent() ? 1 : 0);
        if (_tmp_6 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_6);
        }
      }
    };
    // Both step fields are primitives, so neither column ever receives NULL from this adapter;
    // endTime is a long, so values beyond the int range are stored intact.
    this.__insertionAdapterOfStepData = new EntityInsertionAdapter<StepData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `step_entry` (`totalSteps`,`endTime`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final StepData entity) {
        statement.bindLong(1, entity.getTotalSteps());
        statement.bindLong(2, entity.getEndTime());
      }
    };
    // trackId is bound from a primitive, while startTime, the start coordinates and userId may be
    // NULL; the coordinates are stored as text, not as numbers.
    this.__insertionAdapterOfNannyTimerModel = new EntityInsertionAdapter<NannyTimerModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `nanny_timer` (`trackId`,`startTime`,`startLat`,`startLong`,`userId`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NannyTimerModel entity) {
        statement.bindLong(1, entity.getTrackId());
        if (entity.getStartTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getStartTime());
        }
        if (entity.getStartLat() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStartLat());
        }
        if (entity.getStartLong() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStartLong());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getUserId());
        }
      }
    };
    // The table holds a single open_number column; what counts as a conflict for OR REPLACE is
    // defined by the table's schema, not by this binding.
    this.__insertionAdapterOfAppOpenNumber = new EntityInsertionAdapter<AppOpenNumber>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `app_open_number` (`open_number`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AppOpenNumber entity) {
        statement.bindLong(1, entity.getAppOpenNumber());
      }
    };
    // Stores whether the dynamic theme is on as 0 or 1 next to an int id; getDynamicThemeState
    // reads it back with a nonzero test.
    this.__insertionAdapterOfDynamicThemeEntity = new EntityInsertionAdapter<DynamicThemeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `dynamic_theme` (`id`,`dynamicThemeState`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DynamicThemeEntity entity) {
        statement.bindLong(1, entity.getId());
        final int _tmp_7 = entity.getDynamicThemeState() ? 1 : 0;
        statement.bindLong(2, _tmp_7);
      }
    };
    // Writes a LoggedInUserResponse as one flat row: the token plus every field of the nested
    // user, its team and its current team, each in its own column.
    this.__insertionAdapterOfLoggedInUserResponse = new EntityInsertionAdapter<LoggedInUserResponse>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Layout of the 23 parameters: 1 is the token, 2 to 14 the user's own fields, 15 to 20 the
        // embedded team, 21 to 23 the embedded current team. getUserData relies on these same
        // column names.
        return "INSERT OR REPLACE INTO `user_data_logged_in` (`token`,`id`,`name`,`email`,`photoUrl`,`phone`,`fcmToken`,`key`,`currentTeamId`,`distanceUnit`,`timezone`,`osType`,`isAdmin`,`profilePhotoUrl`,`teamId`,`teamName`,`teamLogo`,`photoUrlTeam`,`teamLogoThumbnail`,`teamActive`,`currentTeamName`,`teamUserId`,`teamPhotoUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LoggedInUserResponse entity) {
        // The token is the only top-level field besides the nested user; a null token binds NULL
        // like every other field.
        if (entity.getToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getToken());
        }
        // When the nested user is present, each of its fields is bound individually; when it is
        // null, the else branch further down binds NULL into all of columns 2 to 23 so no
        // placeholder is left unbound.
        final UserDataLoggedIn _tmpUserDataLoggedIn = entity.getUserDataLoggedIn();
        if (_tmpUserDataLoggedIn != null) {
          if (_tmpUserDataLoggedIn.getId() == null) {
            statement.bindNull(2);
          } else {
            statement.bindLong(2, _tmpUserDataLoggedIn.getId());
          }
          if (_tmpUserDataLoggedIn.getName() == null) {
            statement.bindNull(3);
          } else {
            statement.bindString(3, _tmpUserDataLoggedIn.getName());
          }
          if (_tmpUserDataLoggedIn.getEmail() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, _tmpUserDataLoggedIn.getEmail());
          }
          if (_tmpUserDataLoggedIn.getPhotoUrl() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, _tmpUserDataLoggedIn.getPhotoUrl());
          }
          if (_tmpUserDataLoggedIn.getPhone() == null) {
            statement.bindNull(6);
          } else {
            statement.bindString(6, _tmpUserDataLoggedIn.getPhone());
          }
          if (_tmpUserDataLoggedIn.getFcmToken() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpUserDataLoggedIn.getFcmToken());
          }
          if (_tmpUserDataLoggedIn.getKey() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpUserDataLoggedIn.getKey());
          }
          if (_tmpUserDataLoggedIn.getCurrentTeamId() == null) {
            statement.bindNull(9);
          } else {
            statement.bindLong(9, _tmpUserDataLoggedIn.getCurrentTeamId());
          }
          if (_tmpUserDataLoggedIn.getDistanceUnit() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpUserDataLoggedIn.getDistanceUnit());
          }
          if (_tmpUserDataLoggedIn.getTimezone() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpUserDataLoggedIn.getTimezone());
          }
          if (_tmpUserDataLoggedIn.getOsType() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpUserDataLoggedIn.getOsType());
          }
          if (_tmpUserDataLoggedIn.isAdmin() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpUserDataLoggedIn.isAdmin());
          }
          if (_tmpUserDataLoggedIn.getProfilePhotoUrl() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpUserDataLoggedIn.getProfilePhotoUrl());
          }
          // The Team fields fill columns 15 to 20. teamActive is numeric and goes through
          // bindLong, while the logo and photo fields are text.
          final Team _tmpTeam = _tmpUserDataLoggedIn.getTeam();
          if (_tmpTeam != null) {
            if (_tmpTeam.getTeamId() == null) {
              statement.bindNull(15);
            } else {
              statement.bindLong(15, _tmpTeam.getTeamId());
            }
            if (_tmpTeam.getTeamName() == null) {
              statement.bindNull(16);
            } else {
              statement.bindString(16, _tmpTeam.getTeamName());
            }
            if (_tmpTeam.getTeamLogo() == null) {
              statement.bindNull(17);
            } else {
              statement.bindString(17, _tmpTeam.getTeamLogo());
            }
            if (_tmpTeam.getPhotoUrlTeam() == null) {
              statement.bindNull(18);
            } else {
              statement.bindString(18, _tmpTeam.getPhotoUrlTeam());
            }
            if (_tmpTeam.getTeamLogoThumbnail() == null) {
              statement.bindNull(19);
            } else {
              statement.bindString(19, _tmpTeam.getTeamLogoThumbnail());
            }
            if (_tmpTeam.getTeamActive() == null) {
              statement.bindNull(20);
            } else {
              statement.bindLong(20, _tmpTeam.getTeamActive());
            }
          } else {
            // With no team object, its six columns are set to NULL explicitly; on read, six NULL
            // team columns make getUserData return a null team.
            statement.bindNull(15);
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
            statement.bindNull(19);
            statement.bindNull(20);
          }
          // The current team's three text fields occupy the last three columns; teamUserId is a
          // string here even though other ids in this row are integers.
          final CurrentTeam _tmpCurrentTeam = _tmpUserDataLoggedIn.getCurrentTeam();
          if (_tmpCurrentTeam != null) {
            if (_tmpCurrentTeam.getCurrentTeamName() == null) {
              statement.bindNull(21);
            } else {
              statement.bindString(21, _tmpCurrentTeam.getCurrentTeamName());
            }
            if (_tmpCurrentTeam.getTeamUserId() == null) {
              statement.bindNull(22);
            } else {
              statement.bindString(22, _tmpCurrentTeam.getTeamUserId());
            }
            if (_tmpCurrentTeam.getTeamPhotoUrl() == null) {
              statement.bindNull(23);
            } else {
              statement.bindString(23, _tmpCurrentTeam.getTeamPhotoUrl());
            }
          } else {
            statement.bindNull(21);
            statement.bindNull(22);
            statement.bindNull(23);
          }
        } else {
          // No nested user at all: columns 2 through 23 are all NULL, so reading this row back
          // gives a LoggedInUserResponse with only a token and a null user.
          statement.bindNull(2);
          statement.bindNull(3);
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
        }
      }
    };
    // Writes one entry of the loops list. The row combines the loop membership fields, the
    // embedded TeamId (columns 7 to 34) and the embedded Subscription (columns 35 to 37).
    this.__insertionAdapterOfLoopsData = new EntityInsertionAdapter<LoopsData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // 37 placeholders; the column spelled subscribtion must keep that spelling, because
        // getLoopsList looks it up by exactly that name.
        return "INSERT OR REPLACE INTO `list_of_loops` (`id`,`userId`,`role`,`userIsAdmin`,`status`,`isNanny`,`teamId`,`ownerId`,`name`,`slug`,`photoUrl`,`stripeId`,`currentBillingPlan`,`vatId`,`trialEndsAt`,`createdAt`,`updatedAt`,`currency`,`teamLogo`,`defaultRate`,`industry`,`timezone`,`address`,`employeeNumber`,`taxId`,`startWeek`,`teamLogoThumbnail`,`keepIdleTime`,`idleTimeOut`,`teamExpireAt`,`active`,`autoInvoice`,`invoices`,`taxRate`,`subscribtion`,`purchaseId`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LoopsData entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getUserId());
        }
        if (entity.getRole() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRole());
        }
        if (entity.getUserIsAdmin() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserIsAdmin());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStatus());
        }
        // In this table isNanny is stored as text, unlike the 0/1 integer used for isNanny in
        // loop_members_v2.
        if (entity.isNanny() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.isNanny());
        }
        // The embedded TeamId contributes 28 columns; its ids and taxRate are bound as integers
        // and everything else as text, including the timestamps and the active flag.
        final TeamId _tmpTeamId = entity.getTeamId();
        if (_tmpTeamId != null) {
          if (_tmpTeamId.getTeamId() == null) {
            statement.bindNull(7);
          } else {
            statement.bindLong(7, _tmpTeamId.getTeamId());
          }
          if (_tmpTeamId.getOwnerId() == null) {
            statement.bindNull(8);
          } else {
            statement.bindLong(8, _tmpTeamId.getOwnerId());
          }
          if (_tmpTeamId.getName() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpTeamId.getName());
          }
          if (_tmpTeamId.getSlug() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpTeamId.getSlug());
          }
          if (_tmpTeamId.getPhotoUrl() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpTeamId.getPhotoUrl());
          }
          if (_tmpTeamId.getStripeId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpTeamId.getStripeId());
          }
          if (_tmpTeamId.getCurrentBillingPlan() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpTeamId.getCurrentBillingPlan());
          }
          if (_tmpTeamId.getVatId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpTeamId.getVatId());
          }
          if (_tmpTeamId.getTrialEndsAt() == null) {
            statement.bindNull(15);
          } else {
            statement.bindString(15, _tmpTeamId.getTrialEndsAt());
          }
          if (_tmpTeamId.getCreatedAt() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpTeamId.getCreatedAt());
          }
          if (_tmpTeamId.getUpdatedAt() == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, _tmpTeamId.getUpdatedAt());
          }
          if (_tmpTeamId.getCurrency() == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, _tmpTeamId.getCurrency());
          }
          if (_tmpTeamId.getTeamLogo() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpTeamId.getTeamLogo());
          }
          if (_tmpTeamId.getDefaultRate() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpTeamId.getDefaultRate());
          }
          if (_tmpTeamId.getIndustry() == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpTeamId.getIndustry());
          }
          if (_tmpTeamId.getTimezone() == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpTeamId.getTimezone());
          }
          if (_tmpTeamId.getAddress() == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpTeamId.getAddress());
          }
          if (_tmpTeamId.getEmployeeNumber() == null) {
            statement.bindNull(24);
          } else {
            statement.bindString(24, _tmpTeamId.getEmployeeNumber());
          }
          if (_tmpTeamId.getTaxId() == null) {
            statement.bindNull(25);
          } else {
            statement.bindString(25, _tmpTeamId.getTaxId());
          }
          if (_tmpTeamId.getStartWeek() == null) {
            statement.bindNull(26);
          } else {
            statement.bindString(26, _tmpTeamId.getStartWeek());
          }
          if (_tmpTeamId.getTeamLogoThumbnail() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpTeamId.getTeamLogoThumbnail());
          }
          if (_tmpTeamId.getKeepIdleTime() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpTeamId.getKeepIdleTime());
          }
          if (_tmpTeamId.getIdleTimeOut() == null) {
            statement.bindNull(29);
          } else {
            statement.bindString(29, _tmpTeamId.getIdleTimeOut());
          }
          if (_tmpTeamId.getTeamExpireAt() == null) {
            statement.bindNull(30);
          } else {
            statement.bindString(30, _tmpTeamId.getTeamExpireAt());
          }
          if (_tmpTeamId.getActive() == null) {
            statement.bindNull(31);
          } else {
            statement.bindString(31, _tmpTeamId.getActive());
          }
          if (_tmpTeamId.getAutoInvoice() == null) {
            statement.bindNull(32);
          } else {
            statement.bindString(32, _tmpTeamId.getAutoInvoice());
          }
          if (_tmpTeamId.getInvoices() == null) {
            statement.bindNull(33);
          } else {
            statement.bindString(33, _tmpTeamId.getInvoices());
          }
          if (_tmpTeamId.getTaxRate() == null) {
            statement.bindNull(34);
          } else {
            statement.bindLong(34, _tmpTeamId.getTaxRate());
          }
        } else {
          // A null TeamId leaves all 28 of its columns NULL, which getLoopsList reads back as a
          // null TeamId rather than an empty one.
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
          statement.bindNull(34);
        }
        // The Subscription fields go last; a null Subscription sets all three columns to NULL in
        // the else branch below.
        final Subscription _tmpSubscribtion = entity.getSubscribtion();
        if (_tmpSubscribtion != null) {
          if (_tmpSubscribtion.getSubscribtion() == null) {
            statement.bindNull(35);
          } else {
            statement.bindString(35, _tmpSubscribtion.getSubscribtion());
          }
          if (_tmpSubscribtion.getPurchaseId() == null) {
            statement.bindNull(36);
          } else {
            statement.bindString(36, _tmpSubscribtion.getPurchaseId());
          }
          if (_tmpSubscribtion.getType() == null) {
            statement.bindNull(37);
          } else {
            statement.bindString(37, _tmpSubscribtion.getType());
          }
        } else {
          statement.bindNull(35);
          statement.bindNull(36);
          statement.bindNull(37);
        }
      }
    };
    // Rewrites one existing user_data_mutable row. If no row has the entity's id, the statement
    // matches nothing and nothing is written, unlike the insert path which would add a row.
    this.__updateAdapterOfUserDataMutable = new EntityDeletionOrUpdateAdapter<UserDataMutable>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id appears both in SET and in WHERE. Both placeholders get the same value, so the row
        // keeps its key and only the other eight columns actually change.
        return "UPDATE OR REPLACE `user_data_mutable` SET `id` = ?,`name` = ?,`email` = ?,`photoUrl` = ?,`phone` = ?,`fcmToken` = ?,`key` = ?,`currentTeamId` = ?,`distanceUnit` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserDataMutable entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEmail());
        }
        if (entity.getPhotoUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPhotoUrl());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPhone());
        }
        if (entity.getFcmToken() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFcmToken());
        }
        if (entity.getKey() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getKey());
        }
        if (entity.getCurrentTeamId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getCurrentTeamId());
        }
        if (entity.getDistanceUnit() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDistanceUnit());
        }
        // Parameter 10 feeds the WHERE clause. For an entity with id 3 both parameter 1 and
        // parameter 10 are 3, so the statement updates the row whose id is 3.
        statement.bindLong(10, entity.getId());
      }
    };
    // The delete statements take no parameters and remove every row of their table; each one is
    // wrapped by a matching delete method that runs it inside a transaction.
    this.__preparedStmtOfDeleteUserDataMutable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from user_data_mutable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from user_data_logged_in";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserPremiumData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from user_premium_data";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMapSettings = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from map_settings";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLoops = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from list_of_loops";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLoopMembers = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from loop_member_list";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLoopMembersV2 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from loop_members_v2";
        return _query;
      }
    };
    // The step, nanny timer, app-open and theme tables are cleared the same way as the others; the
    // capitalised Delete keyword makes no difference, since SQLite keywords are case-insensitive.
    this.__preparedStmtOfDeleteStepEntry = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from step_entry";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNannyTimerData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from nanny_timer";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAppOpenNumber = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from app_open_number";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDynamicThemeState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from dynamic_theme";
        return _query;
      }
    };
  }

  // The Java form of a Kotlin suspend function: the Continuation resumes the caller when the write
  // finishes, and the Object result is either Unit or the suspension marker.
  @Override
  public Object saveUserDataMutable(final UserDataMutable userdata, final Continuation<? super Unit> $completion) {
    // Passing true asks CoroutinesRoom to use the database's transaction dispatcher. If the
    // calling thread is already inside an open transaction, the callable runs right away on that
    // thread instead.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The insert runs in its own transaction. If insert throws, setTransactionSuccessful is
        // never reached, so endTransaction in the finally block rolls the change back and the
        // exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserDataMutable.insert(userdata);
          // Marks the work to be committed; the commit itself happens in endTransaction, so
          // nothing is durable until the finally block runs.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Saves changes to the existing record through the update adapter; it does nothing to the table
  // when the record's id is not already present.
  @Override
  public Object updateUserDataMutable(final UserDataMutable userdata, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity and executes the UPDATE; the affected-row count it returns is
          // discarded, so callers cannot tell a matched update from a no-op.
          __updateAdapterOfUserDataMutable.handle(userdata);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reads the user_data_mutable table and returns the first row as a UserDataMutable, or null when
  // the table is empty.
  @Override
  public Object getUserDataMutable(final Continuation<? super UserDataMutable> $completion) {
    final String _sql = "select * from user_data_mutable";
    // Takes a query object from Room's pool with zero arguments; it has to be released exactly
    // once, which the finally block at the end does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute, which cancels it if the calling coroutine is
    // cancelled before the read finishes.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserDataMutable>() {
      @Override
      @Nullable
      public UserDataMutable call() throws Exception {
        // Passing false for the copy flag uses the database cursor as it is; it must be closed in
        // the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than by position, so the select * order does not
          // matter; a column missing from the table makes getColumnIndexOrThrow throw before any
          // row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcmToken");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfCurrentTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTeamId");
          final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
          final UserDataMutable _result;
          // Only the first row is used; the query has no LIMIT or ORDER BY, so if several rows
          // exist, which one comes first is up to SQLite.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            // id is read without a null check because the field is a primitive int; getInt on a
            // NULL cell yields 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpFcmToken;
            if (_cursor.isNull(_cursorIndexOfFcmToken)) {
              _tmpFcmToken = null;
            } else {
              _tmpFcmToken = _cursor.getString(_cursorIndexOfFcmToken);
            }
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final Integer _tmpCurrentTeamId;
            // The null check comes first because getInt on a NULL cell returns 0, which would turn
            // "no current team" into team 0.
            if (_cursor.isNull(_cursorIndexOfCurrentTeamId)) {
              _tmpCurrentTeamId = null;
            } else {
              _tmpCurrentTeamId = _cursor.getInt(_cursorIndexOfCurrentTeamId);
            }
            final String _tmpDistanceUnit;
            if (_cursor.isNull(_cursorIndexOfDistanceUnit)) {
              _tmpDistanceUnit = null;
            } else {
              _tmpDistanceUnit = _cursor.getString(_cursorIndexOfDistanceUnit);
            }
            _result = new UserDataMutable(_tmpId,_tmpName,_tmpEmail,_tmpPhotoUrl,_tmpPhone,_tmpFcmToken,_tmpKey,_tmpCurrentTeamId,_tmpDistanceUnit);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empties user_data_mutable completely; there is no filter, so every stored row goes, and an
  // already empty table is left unchanged without error.
  @Override
  public Object deleteUserDataMutable(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction begins and released in the outer
        // finally, so it goes back for reuse even if the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserDataMutable.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release lets the next delete on this table reuse the compiled statement instead of
          // compiling a new one.
          __preparedStmtOfDeleteUserDataMutable.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stores the logged-in user record; the binding in the LoggedInUserResponse adapter flattens the
  // nested user, team and current team into one row.
  @Override
  public Object saveUserData(final LoggedInUserResponse loggedInUser, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLoggedInUserResponse.insert(loggedInUser);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rebuilds the logged-in user from the single row in user_data_logged_in, recreating the nested
  // objects from their columns; returns null when the table is empty.
  @Override
  public Object getUserData(final Continuation<? super LoggedInUserResponse> $completion) {
    // LIMIT 1 makes the cursor hold at most one row, so only one LoggedInUserResponse can come
    // back even if several rows were stored.
    final String _sql = "select * from user_data_logged_in limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LoggedInUserResponse>() {
      @Override
      @Nullable
      public LoggedInUserResponse call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcmToken");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfCurrentTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTeamId");
          final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfOsType = CursorUtil.getColumnIndexOrThrow(_cursor, "osType");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
          final int _cursorIndexOfProfilePhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePhotoUrl");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfTeamLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamLogo");
          final int _cursorIndexOfPhotoUrlTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrlTeam");
          final int _cursorIndexOfTeamLogoThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "teamLogoThumbnail");
          final int _cursorIndexOfTeamActive = CursorUtil.getColumnIndexOrThrow(_cursor, "teamActive");
          final int _cursorIndexOfCurrentTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTeamName");
          final int _cursorIndexOfTeamUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamUserId");
          final int _cursorIndexOfTeamPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teamPhotoUrl");
          final LoggedInUserResponse _result;
          if (_cursor.moveToFirst()) {
            final String _tmpToken;
            // The token is read without an isNull check; on Android's SQLite cursor getString of a
            // NULL cell gives null, so a stored NULL comes back as a null token.
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final UserDataLoggedIn _tmpUserDataLoggedIn;
            // The nested user is rebuilt only if at least one of its 22 columns is non-NULL. So a
            // user saved as an object whose fields were all null comes back as a null user, not as
            // an empty object.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfFcmToken) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfCurrentTeamId) && _cursor.isNull(_cursorIndexOfDistanceUnit) && _cursor.isNull(_cursorIndexOfTimezone) && _cursor.isNull(_cursorIndexOfOsType) && _cursor.isNull(_cursorIndexOfIsAdmin) && _cursor.isNull(_cursorIndexOfProfilePhotoUrl) && _cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfTeamName) && _cursor.isNull(_cursorIndexOfTeamLogo) && _cursor.isNull(_cursorIndexOfPhotoUrlTeam) && _cursor.isNull(_cursorIndexOfTeamLogoThumbnail) && _cursor.isNull(_cursorIndexOfTeamActive) && _cursor.isNull(_cursorIndexOfCurrentTeamName) && _cursor.isNull(_cursorIndexOfTeamUserId) && _cursor.isNull(_cursorIndexOfTeamPhotoUrl))) {
              final Integer _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getInt(_cursorIndexOfId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpPhotoUrl;
              if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
                _tmpPhotoUrl = null;
              } else {
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
              }
              final String _tmpPhone;
              if (_cursor.isNull(_cursorIndexOfPhone)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              }
              final String _tmpFcmToken;
              if (_cursor.isNull(_cursorIndexOfFcmToken)) {
                _tmpFcmToken = null;
              } else {
                _tmpFcmToken = _cursor.getString(_cursorIndexOfFcmToken);
              }
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfKey)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
              }
              final Integer _tmpCurrentTeamId;
              if (_cursor.isNull(_cursorIndexOfCurrentTeamId)) {
                _tmpCurrentTeamId = null;
              } else {
                _tmpCurrentTeamId = _cursor.getInt(_cursorIndexOfCurrentTeamId);
              }
              final String _tmpDistanceUnit;
              if (_cursor.isNull(_cursorIndexOfDistanceUnit)) {
                _tmpDistanceUnit = null;
              } else {
                _tmpDistanceUnit = _cursor.getString(_cursorIndexOfDistanceUnit);
              }
              final String _tmpTimezone;
              if (_cursor.isNull(_cursorIndexOfTimezone)) {
                _tmpTimezone = null;
              } else {
                _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
              }
              final String _tmpOsType;
              if (_cursor.isNull(_cursorIndexOfOsType)) {
                _tmpOsType = null;
              } else {
                _tmpOsType = _cursor.getString(_cursorIndexOfOsType);
              }
              final String _tmpIsAdmin;
              if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
                _tmpIsAdmin = null;
              } else {
                _tmpIsAdmin = _cursor.getString(_cursorIndexOfIsAdmin);
              }
              final String _tmpProfilePhotoUrl;
              if (_cursor.isNull(_cursorIndexOfProfilePhotoUrl)) {
                _tmpProfilePhotoUrl = null;
              } else {
                _tmpProfilePhotoUrl = _cursor.getString(_cursorIndexOfProfilePhotoUrl);
              }
              final Team _tmpTeam;
              // Same rule for the team: six NULL team columns give a null Team. A row with only
              // teamName set gives a Team whose other five fields are null.
              if (!(_cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfTeamName) && _cursor.isNull(_cursorIndexOfTeamLogo) && _cursor.isNull(_cursorIndexOfPhotoUrlTeam) && _cursor.isNull(_cursorIndexOfTeamLogoThumbnail) && _cursor.isNull(_cursorIndexOfTeamActive))) {
                final Integer _tmpTeamId;
                if (_cursor.isNull(_cursorIndexOfTeamId)) {
                  _tmpTeamId = null;
                } else {
                  _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
                }
                final String _tmpTeamName;
                if (_cursor.isNull(_cursorIndexOfTeamName)) {
                  _tmpTeamName = null;
                } else {
                  _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
                }
                final String _tmpTeamLogo;
                if (_cursor.isNull(_cursorIndexOfTeamLogo)) {
                  _tmpTeamLogo = null;
                } else {
                  _tmpTeamLogo = _cursor.getString(_cursorIndexOfTeamLogo);
                }
                final String _tmpPhotoUrlTeam;
                if (_cursor.isNull(_cursorIndexOfPhotoUrlTeam)) {
                  _tmpPhotoUrlTeam = null;
                } else {
                  _tmpPhotoUrlTeam = _cursor.getString(_cursorIndexOfPhotoUrlTeam);
                }
                final String _tmpTeamLogoThumbnail;
                if (_cursor.isNull(_cursorIndexOfTeamLogoThumbnail)) {
                  _tmpTeamLogoThumbnail = null;
                } else {
                  _tmpTeamLogoThumbnail = _cursor.getString(_cursorIndexOfTeamLogoThumbnail);
                }
                final Integer _tmpTeamActive;
                if (_cursor.isNull(_cursorIndexOfTeamActive)) {
                  _tmpTeamActive = null;
                } else {
                  _tmpTeamActive = _cursor.getInt(_cursorIndexOfTeamActive);
                }
                _tmpTeam = new Team(_tmpTeamId,_tmpTeamName,_tmpTeamLogo,_tmpPhotoUrlTeam,_tmpTeamLogoThumbnail,_tmpTeamActive);
              } else {
                _tmpTeam = null;
              }
              final CurrentTeam _tmpCurrentTeam;
              // The current team is rebuilt when any of its three columns has a value; with all
              // three NULL it stays null.
              if (!(_cursor.isNull(_cursorIndexOfCurrentTeamName) && _cursor.isNull(_cursorIndexOfTeamUserId) && _cursor.isNull(_cursorIndexOfTeamPhotoUrl))) {
                final String _tmpCurrentTeamName;
                if (_cursor.isNull(_cursorIndexOfCurrentTeamName)) {
                  _tmpCurrentTeamName = null;
                } else {
                  _tmpCurrentTeamName = _cursor.getString(_cursorIndexOfCurrentTeamName);
                }
                final String _tmpTeamUserId;
                if (_cursor.isNull(_cursorIndexOfTeamUserId)) {
                  _tmpTeamUserId = null;
                } else {
                  _tmpTeamUserId = _cursor.getString(_cursorIndexOfTeamUserId);
                }
                final String _tmpTeamPhotoUrl;
                if (_cursor.isNull(_cursorIndexOfTeamPhotoUrl)) {
                  _tmpTeamPhotoUrl = null;
                } else {
                  _tmpTeamPhotoUrl = _cursor.getString(_cursorIndexOfTeamPhotoUrl);
                }
                _tmpCurrentTeam = new CurrentTeam(_tmpCurrentTeamName,_tmpTeamUserId,_tmpTeamPhotoUrl);
              } else {
                _tmpCurrentTeam = null;
              }
              // Constructor argument order differs from column order: the team comes after key and
              // before currentTeamId, and the current team comes last, so reordering the data
              // class means updating this call.
              _tmpUserDataLoggedIn = new UserDataLoggedIn(_tmpId,_tmpName,_tmpEmail,_tmpPhotoUrl,_tmpPhone,_tmpFcmToken,_tmpKey,_tmpTeam,_tmpCurrentTeamId,_tmpDistanceUnit,_tmpTimezone,_tmpOsType,_tmpIsAdmin,_tmpProfilePhotoUrl,_tmpCurrentTeam);
            } else {
              _tmpUserDataLoggedIn = null;
            }
            _result = new LoggedInUserResponse(_tmpToken,_tmpUserDataLoggedIn);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Removes the stored logged-in user row or rows; a following getUserData then returns null.
  @Override
  public Object deleteUserData(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserData.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteUserData.release(_stmt);
        }
      }
    }, $completion);
  }

  // Upserts the premium status; because of the REPLACE conflict rule, saving again with the same
  // key overwrites the status stored before.
  @Override
  public Object saveUserPremiumData(final UserPremiumData userPremiumData, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserPremiumData.insert(userPremiumData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the first user_premium_data row or null if there is none; with several rows only the
  // first is used and the rest are ignored.
  @Override
  public Object getUserPremiumData(final Continuation<? super UserPremiumData> $completion) {
    final String _sql = "select  * from user_premium_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserPremiumData>() {
      @Override
      @Nullable
      public UserPremiumData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final UserPremiumData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // The id column is read without a null check; a NULL id is read through getString,
            // which yields null for a NULL cell.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _result = new UserPremiumData(_tmpId,_tmpStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Clears user_premium_data; a subsequent getUserPremiumData returns null until something is
  // saved again.
  @Override
  public Object deleteUserPremiumData(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserPremiumData.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteUserPremiumData.release(_stmt);
        }
      }
    }, $completion);
  }

  // Upserts the map settings row; saving twice with the same id keeps one row holding the latest
  // values.
  @Override
  public Object saveMapSettings(final MapSettingsEntity mapSettingsEntity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMapSettingsEntity.insert(mapSettingsEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the first map_settings row or null when nothing has been saved; both flags are turned
  // back from integers into booleans.
  @Override
  public Object getMapSettings(final Continuation<? super MapSettingsEntity> $completion) {
    final String _sql = "select * from map_settings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MapSettingsEntity>() {
      @Override
      @Nullable
      public MapSettingsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMapType = CursorUtil.getColumnIndexOrThrow(_cursor, "mapType");
          final int _cursorIndexOfIsTrafficEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isTrafficEnabled");
          final int _cursorIndexOfMapToolbarEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "mapToolbarEnabled");
          final MapSettingsEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpMapType;
            // mapType is read without an isNull check, unlike most text columns in this class; a
            // NULL cell is passed to the constructor as whatever getString returns for NULL.
            _tmpMapType = _cursor.getString(_cursorIndexOfMapType);
            final boolean _tmpIsTrafficEnabled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsTrafficEnabled);
            // Any nonzero integer counts as enabled: a stored 1 gives true, 0 gives false, and a
            // NULL cell reads as 0 and so as false.
            _tmpIsTrafficEnabled = _tmp_8 != 0;
            final boolean _tmpMapToolbarEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfMapToolbarEnabled);
            _tmpMapToolbarEnabled = _tmp_9 != 0;
            _result = new MapSettingsEntity(_tmpId,_tmpMapType,_tmpIsTrafficEnabled,_tmpMapToolbarEnabled);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes all map settings rows, which makes getMapSettings return null until the settings are
  // saved again.
  @Override
  public Object deleteMapSettings(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMapSettings.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMapSettings.release(_stmt);
        }
      }
    }, $completion);
  }

  // Saves a single loop entry in its own transaction; a row that clashes with an existing one is
  // replaced.
  @Override
  public Object saveListOfLoopsData(final LoopsData loopsList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLoopsData.insert(loopsList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Saves a whole list in one transaction: the adapter inserts each element in turn with the same
  // statement. If the third of five inserts throws, the first two are rolled back as well; an
  // empty list writes nothing but still commits.
  @Override
  public Object saveAllLoops(final List<LoopsData> loopsList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The Iterable overload binds and executes once per element, so the list order decides
          // which of two clashing elements survives: the later one replaces the earlier.
          __insertionAdapterOfLoopsData.insert(loopsList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reads every list_of_loops row into LoopsData objects, rebuilding the embedded TeamId and
  // Subscription for each row; an empty table gives an empty list, never null.
  @Override
  public Object getLoopsList(final Continuation<? super List<LoopsData>> $completion) {
    final String _sql = "select * from list_of_loops";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LoopsData>>() {
      @Override
      @NonNull
      public List<LoopsData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfUserIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "userIsAdmin");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsNanny = CursorUtil.getColumnIndexOrThrow(_cursor, "isNanny");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfStripeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stripeId");
          final int _cursorIndexOfCurrentBillingPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBillingPlan");
          final int _cursorIndexOfVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "vatId");
          final int _cursorIndexOfTrialEndsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trialEndsAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfTeamLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "teamLogo");
          final int _cursorIndexOfDefaultRate = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultRate");
          final int _cursorIndexOfIndustry = CursorUtil.getColumnIndexOrThrow(_cursor, "industry");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfEmployeeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeNumber");
          final int _cursorIndexOfTaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "taxId");
          final int _cursorIndexOfStartWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "startWeek");
          final int _cursorIndexOfTeamLogoThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "teamLogoThumbnail");
          final int _cursorIndexOfKeepIdleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "keepIdleTime");
          final int _cursorIndexOfIdleTimeOut = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeOut");
          final int _cursorIndexOfTeamExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "teamExpireAt");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfAutoInvoice = CursorUtil.getColumnIndexOrThrow(_cursor, "autoInvoice");
          final int _cursorIndexOfInvoices = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRate");
          final int _cursorIndexOfSubscribtion = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribtion");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The list is sized to the row count up front so adding items does not have to grow the
          // backing array.
          final List<LoopsData> _result = new ArrayList<LoopsData>(_cursor.getCount());
          // moveToNext starts before the first row, so every row is visited exactly once; with
          // zero rows the loop body never runs.
          while (_cursor.moveToNext()) {
            final LoopsData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            final String _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
            }
            final String _tmpUserIsAdmin;
            if (_cursor.isNull(_cursorIndexOfUserIsAdmin)) {
              _tmpUserIsAdmin = null;
            } else {
              _tmpUserIsAdmin = _cursor.getString(_cursorIndexOfUserIsAdmin);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpIsNanny;
            if (_cursor.isNull(_cursorIndexOfIsNanny)) {
              _tmpIsNanny = null;
            } else {
              _tmpIsNanny = _cursor.getString(_cursorIndexOfIsNanny);
            }
            final TeamId _tmpTeamId_1;
            // TeamId is built only if at least one of its 28 columns is non-NULL. For example, a
            // row saved with a null TeamId but a Subscription present gives teamId null and a
            // filled subscription.
            if (!(_cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSlug) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfStripeId) && _cursor.isNull(_cursorIndexOfCurrentBillingPlan) && _cursor.isNull(_cursorIndexOfVatId) && _cursor.isNull(_cursorIndexOfTrialEndsAt) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfTeamLogo) && _cursor.isNull(_cursorIndexOfDefaultRate) && _cursor.isNull(_cursorIndexOfIndustry) && _cursor.isNull(_cursorIndexOfTimezone) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfEmployeeNumber) && _cursor.isNull(_cursorIndexOfTaxId) && _cursor.isNull(_cursorIndexOfStartWeek) && _cursor.isNull(_cursorIndexOfTeamLogoThumbnail) && _cursor.isNull(_cursorIndexOfKeepIdleTime) && _cursor.isNull(_cursorIndexOfIdleTimeOut) && _cursor.isNull(_cursorIndexOfTeamExpireAt) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfAutoInvoice) && _cursor.isNull(_cursorIndexOfInvoices) && _cursor.isNull(_cursorIndexOfTaxRate))) {
              final Integer _tmpTeamId;
              if (_cursor.isNull(_cursorIndexOfTeamId)) {
                _tmpTeamId = null;
              } else {
                _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
              }
              final Integer _tmpOwnerId;
              if (_cursor.isNull(_cursorIndexOfOwnerId)) {
                _tmpOwnerId = null;
              } else {
                _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpSlug;
              if (_cursor.isNull(_cursorIndexOfSlug)) {
                _tmpSlug = null;
              } else {
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
              }
              final String _tmpPhotoUrl;
              if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
                _tmpPhotoUrl = null;
              } else {
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
              }
              final String _tmpStripeId;
              if (_cursor.isNull(_cursorIndexOfStripeId)) {
                _tmpStripeId = null;
              } else {
                _tmpStripeId = _cursor.getString(_cursorIndexOfStripeId);
              }
              final String _tmpCurrentBillingPlan;
              if (_cursor.isNull(_cursorIndexOfCurrentBillingPlan)) {
                _tmpCurrentBillingPlan = null;
              } else {
                _tmpCurrentBillingPlan = _cursor.getString(_cursorIndexOfCurrentBillingPlan);
              }
              final String _tmpVatId;
              if (_cursor.isNull(_cursorIndexOfVatId)) {
                _tmpVatId = null;
              } else {
                _tmpVatId = _cursor.getString(_cursorIndexOfVatId);
              }
              final String _tmpTrialEndsAt;
              if (_cursor.isNull(_cursorIndexOfTrialEndsAt)) {
                _tmpTrialEndsAt = null;
              } else {
                _tmpTrialEndsAt = _cursor.getString(_cursorIndexOfTrialEndsAt);
              }
              final String _tmpCreatedAt;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreatedAt = null;
              } else {
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
              }
              final String _tmpUpdatedAt;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmpUpdatedAt = null;
              } else {
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
              }
              final String _tmpCurrency;
              if (_cursor.isNull(_cursorIndexOfCurrency)) {
                _tmpCurrency = null;
              } else {
                _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
              }
              final String _tmpTeamLogo;
              if (_cursor.isNull(_cursorIndexOfTeamLogo)) {
                _tmpTeamLogo = null;
              } else {
                _tmpTeamLogo = _cursor.getString(_cursorIndexOfTeamLogo);
              }
              final String _tmpDefaultRate;
              if (_cursor.isNull(_cursorIndexOfDefaultRate)) {
                _tmpDefaultRate = null;
              } else {
                _tmpDefaultRate = _cursor.getString(_cursorIndexOfDefaultRate);
              }
              final String _tmpIndustry;
              if (_cursor.isNull(_cursorIndexOfIndustry)) {
                _tmpIndustry = null;
              } else {
                _tmpIndustry = _cursor.getString(_cursorIndexOfIndustry);
              }
              final String _tmpTimezone;
              if (_cursor.isNull(_cursorIndexOfTimezone)) {
                _tmpTimezone = null;
              } else {
                _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
              }
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              final String _tmpEmployeeNumber;
              if (_cursor.isNull(_cursorIndexOfEmployeeNumber)) {
                _tmpEmployeeNumber = null;
              } else {
                _tmpEmployeeNumber = _cursor.getString(_cursorIndexOfEmployeeNumber);
              }
              final String _tmpTaxId;
              if (_cursor.isNull(_cursorIndexOfTaxId)) {
                _tmpTaxId = null;
              } else {
                _tmpTaxId = _cursor.getString(_cursorIndexOfTaxId);
              }
              final String _tmpStartWeek;
              if (_cursor.isNull(_cursorIndexOfStartWeek)) {
                _tmpStartWeek = null;
              } else {
                _tmpStartWeek = _cursor.getString(_cursorIndexOfStartWeek);
              }
              final String _tmpTeamLogoThumbnail;
              if (_cursor.isNull(_cursorIndexOfTeamLogoThumbnail)) {
                _tmpTeamLogoThumbnail = null;
              } else {
                _tmpTeamLogoThumbnail = _cursor.getString(_cursorIndexOfTeamLogoThumbnail);
              }
              final String _tmpKeepIdleTime;
              if (_cursor.isNull(_cursorIndexOfKeepIdleTime)) {
                _tmpKeepIdleTime = null;
              } else {
                _tmpKeepIdleTime = _cursor.getString(_cursorIndexOfKeepIdleTime);
              }
              final String _tmpIdleTimeOut;
              if (_cursor.isNull(_cursorIndexOfIdleTimeOut)) {
                _tmpIdleTimeOut = null;
              } else {
                _tmpIdleTimeOut = _cursor.getString(_cursorIndexOfIdleTimeOut);
              }
              final String _tmpTeamExpireAt;
              if (_cursor.isNull(_cursorIndexOfTeamExpireAt)) {
                _tmpTeamExpireAt = null;
              } else {
                _tmpTeamExpireAt = _cursor.getString(_cursorIndexOfTeamExpireAt);
              }
              final String _tmpActive;
              if (_cursor.isNull(_cursorIndexOfActive)) {
                _tmpActive = null;
              } else {
                _tmpActive = _cursor.getString(_cursorIndexOfActive);
              }
              final String _tmpAutoInvoice;
              if (_cursor.isNull(_cursorIndexOfAutoInvoice)) {
                _tmpAutoInvoice = null;
              } else {
                _tmpAutoInvoice = _cursor.getString(_cursorIndexOfAutoInvoice);
              }
              final String _tmpInvoices;
              if (_cursor.isNull(_cursorIndexOfInvoices)) {
                _tmpInvoices = null;
              } else {
                _tmpInvoices = _cursor.getString(_cursorIndexOfInvoices);
              }
              final Integer _tmpTaxRate;
              if (_cursor.isNull(_cursorIndexOfTaxRate)) {
                _tmpTaxRate = null;
              } else {
                _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
              }
              _tmpTeamId_1 = new TeamId(_tmpTeamId,_tmpOwnerId,_tmpName,_tmpSlug,_tmpPhotoUrl,_tmpStripeId,_tmpCurrentBillingPlan,_tmpVatId,_tmpTrialEndsAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpCurrency,_tmpTeamLogo,_tmpDefaultRate,_tmpIndustry,_tmpTimezone,_tmpAddress,_tmpEmployeeNumber,_tmpTaxId,_tmpStartWeek,_tmpTeamLogoThumbnail,_tmpKeepIdleTime,_tmpIdleTimeOut,_tmpTeamExpireAt,_tmpActive,_tmpAutoInvoice,_tmpInvoices,_tmpTaxRate);
            } else {
              _tmpTeamId_1 = null;
            }
            final Subscription _tmpSubscribtion_1;
            // The Subscription follows the same all-NULL rule over its three columns, so a
            // subscription whose three fields were all null is read back as null.
            if (!(_cursor.isNull(_cursorIndexOfSubscribtion) && _cursor.isNull(_cursorIndexOfPurchaseId) && _cursor.isNull(_cursorIndexOfType))) {
              final String _tmpSubscribtion;
              if (_cursor.isNull(_cursorIndexOfSubscribtion)) {
                _tmpSubscribtion = null;
              } else {
                _tmpSubscribtion = _cursor.getString(_cursorIndexOfSubscribtion);
              }
              final String _tmpPurchaseId;
              if (_cursor.isNull(_cursorIndexOfPurchaseId)) {
                _tmpPurchaseId = null;
              } else {
                _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
              }
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmpSubscribtion_1 = new Subscription(_tmpSubscribtion,_tmpPurchaseId,_tmpType);
            } else {
              _tmpSubscribtion_1 = null;
            }
            // Constructor order is id, team, userId, role, userIsAdmin, status, isNanny,
            // subscription, which does not follow the column order; both must stay in step with
            // LoopsData.
            _item = new LoopsData(_tmpId,_tmpTeamId_1,_tmpUserId,_tmpRole,_tmpUserIsAdmin,_tmpStatus,_tmpIsNanny,_tmpSubscribtion_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes every loop entry; there is no per-loop delete in this class, so removing one loop
  // means rewriting the list.
  @Override
  public Object deleteAllLoops(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLoops.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllLoops.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes all members in one transaction, so either every member row is stored or, if any insert
  // throws, none are. Each successful commit also makes the members Flow run its query again.
  @Override
  public Object saveLoopMembersListData(final List<UserList> loopMembers, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserList.insert(loopMembers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // One-shot read of all loop_member_list rows; the Flow variant below runs the same mapping but
  // repeats it whenever the table changes.
  @Override
  public Object getLoopMembersData(final Continuation<? super List<UserList>> $completion) {
    final String _sql = "select * from loop_member_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserList>>() {
      @Override
      @NonNull
      public List<UserList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfCurrentLat = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLat");
          final int _cursorIndexOfCurrentLong = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLong");
          final int _cursorIndexOfSharedLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedLocation");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "BatteryPercentage");
          final int _cursorIndexOfIsCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "isCharging");
          final int _cursorIndexOfSharedLocationUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedLocationUpdatedAt");
          final int _cursorIndexOfCurrentlyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyAt");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final List<UserList> _result = new ArrayList<UserList>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserList _item;
            final String _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            }
            final String _tmpUserId;
            // userId is read without an isNull check; the stored value is expected to be present,
            // and a NULL cell would come through as whatever getString returns for NULL.
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
            }
            final String _tmpIsAdmin;
            if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
              _tmpIsAdmin = null;
            } else {
              _tmpIsAdmin = _cursor.getString(_cursorIndexOfIsAdmin);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final CircleUser _tmpUser;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfUser);
            }
            // stringToCircleUser is called even when the cell is NULL, with a null argument, so
            // that converter method must accept null and decide what a missing user becomes.
            _tmpUser = __dataConverter().stringToCircleUser(_tmp_10);
            final String _tmpCurrentLat;
            if (_cursor.isNull(_cursorIndexOfCurrentLat)) {
              _tmpCurrentLat = null;
            } else {
              _tmpCurrentLat = _cursor.getString(_cursorIndexOfCurrentLat);
            }
            final String _tmpCurrentLong;
            if (_cursor.isNull(_cursorIndexOfCurrentLong)) {
              _tmpCurrentLong = null;
            } else {
              _tmpCurrentLong = _cursor.getString(_cursorIndexOfCurrentLong);
            }
            final String _tmpSharedLocation;
            if (_cursor.isNull(_cursorIndexOfSharedLocation)) {
              _tmpSharedLocation = null;
            } else {
              _tmpSharedLocation = _cursor.getString(_cursorIndexOfSharedLocation);
            }
            final String _tmpBatteryPercentage;
            if (_cursor.isNull(_cursorIndexOfBatteryPercentage)) {
              _tmpBatteryPercentage = null;
            } else {
              _tmpBatteryPercentage = _cursor.getString(_cursorIndexOfBatteryPercentage);
            }
            final String _tmpIsCharging;
            if (_cursor.isNull(_cursorIndexOfIsCharging)) {
              _tmpIsCharging = null;
            } else {
              _tmpIsCharging = _cursor.getString(_cursorIndexOfIsCharging);
            }
            final String _tmpSharedLocationUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfSharedLocationUpdatedAt)) {
              _tmpSharedLocationUpdatedAt = null;
            } else {
              _tmpSharedLocationUpdatedAt = _cursor.getString(_cursorIndexOfSharedLocationUpdatedAt);
            }
            final String _tmpCurrentlyAt;
            if (_cursor.isNull(_cursorIndexOfCurrentlyAt)) {
              _tmpCurrentlyAt = null;
            } else {
              _tmpCurrentlyAt = _cursor.getString(_cursorIndexOfCurrentlyAt);
            }
            final boolean _tmpIsChecked;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsChecked);
            // NULL or 0 give false and any other integer gives true, matching the 0/1 written by
            // the UserList adapter.
            _tmpIsChecked = _tmp_11 != 0;
            _item = new UserList(_tmpTeamId,_tmpUserId,_tmpRole,_tmpIsAdmin,_tmpStatus,_tmpUser,_tmpCurrentLat,_tmpCurrentLong,_tmpSharedLocation,_tmpBatteryPercentage,_tmpIsCharging,_tmpSharedLocationUpdatedAt,_tmpCurrentlyAt,_tmpIsChecked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empties loop_member_list; any collector of getLoopMembersDataFlow then receives an empty list.
  @Override
  public Object deleteAllLoopMembers(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLoopMembers.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllLoopMembers.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a cold Flow: nothing is queried until it is collected, and each collector gets the
  // current members and then a fresh list after every write to loop_member_list.
  @Override
  public Flow<List<UserList>> getLoopMembersDataFlow() {
    final String _sql = "select * from loop_member_list";
    // The pooled query is acquired once for the Flow's whole lifetime, because the callable below
    // can run many times; it is therefore released in finalize rather than after a single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow watches the listed table through Room's invalidation tracking and re-runs the
    // callable after each change, such as a save or delete of members, emitting the new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"loop_member_list"}, new Callable<List<UserList>>() {
      @Override
      @NonNull
      public List<UserList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfCurrentLat = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLat");
          final int _cursorIndexOfCurrentLong = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLong");
          final int _cursorIndexOfSharedLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedLocation");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "BatteryPercentage");
          final int _cursorIndexOfIsCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "isCharging");
          final int _cursorIndexOfSharedLocationUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedLocationUpdatedAt");
          final int _cursorIndexOfCurrentlyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyAt");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final List<UserList> _result = new ArrayList<UserList>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserList _item;
            final String _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            }
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
            }
            final String _tmpIsAdmin;
            if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
              _tmpIsAdmin = null;
            } else {
              _tmpIsAdmin = _cursor.getString(_cursorIndexOfIsAdmin);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final CircleUser _tmpUser;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfUser);
            }
            _tmpUser = __dataConverter().stringToCircleUser(_tmp_12);
            final String _tmpCurrentLat;
            if (_cursor.isNull(_cursorIndexOfCurrentLat)) {
              _tmpCurrentLat = null;
            } else {
              _tmpCurrentLat = _cursor.getString(_cursorIndexOfCurrentLat);
            }
            final String _tmpCurrentLong;
            if (_cursor.isNull(_cursorIndexOfCurrentLong)) {
              _tmpCurrentLong = null;
            } else {
              _tmpCurrentLong = _cursor.getString(_cursorIndexOfCurrentLong);
            }
            final String _tmpSharedLocation;
            if (_cursor.isNull(_cursorIndexOfSharedLocation)) {
              _tmpSharedLocation = null;
            } else {
              _tmpSharedLocation = _cursor.getString(_cursorIndexOfSharedLocation);
            }
            final String _tmpBatteryPercentage;
            if (_cursor.isNull(_cursorIndexOfBatteryPercentage)) {
              _tmpBatteryPercentage = null;
            } else {
              _tmpBatteryPercentage = _cursor.getString(_cursorIndexOfBatteryPercentage);
            }
            final String _tmpIsCharging;
            if (_cursor.isNull(_cursorIndexOfIsCharging)) {
              _tmpIsCharging = null;
            } else {
              _tmpIsCharging = _cursor.getString(_cursorIndexOfIsCharging);
            }
            final String _tmpSharedLocationUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfSharedLocationUpdatedAt)) {
              _tmpSharedLocationUpdatedAt = null;
            } else {
              _tmpSharedLocationUpdatedAt = _cursor.getString(_cursorIndexOfSharedLocationUpdatedAt);
            }
            final String _tmpCurrentlyAt;
            if (_cursor.isNull(_cursorIndexOfCurrentlyAt)) {
              _tmpCurrentlyAt = null;
            } else {
              _tmpCurrentlyAt = _cursor.getString(_cursorIndexOfCurrentlyAt);
            }
            final boolean _tmpIsChecked;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsChecked);
            _tmpIsChecked = _tmp_13 != 0;
            _item = new UserList(_tmpTeamId,_tmpUserId,_tmpRole,_tmpIsAdmin,_tmpStatus,_tmpUser,_tmpCurrentLat,_tmpCurrentLong,_tmpSharedLocation,_tmpBatteryPercentage,_tmpIsCharging,_tmpSharedLocationUpdatedAt,_tmpCurrentlyAt,_tmpIsChecked);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; releasing the statement here would break the
          // next re-query.
          _cursor.close();
        }
      }

      // The statement goes back to the pool only when the garbage collector finalises this
      // callable, which happens after the Flow and its collectors are no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Stores the v2 member list in one transaction; rows that conflict under the table's keys are
  // replaced one by one in list order.
  @Override
  public Object saveLoopMembersV2Data(final List<LoopMembersV2Entity> loopMembers, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLoopMembersV2Entity.insert(loopMembers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reads every loop_members_v2 row, turning the two nullable flag columns back into Boolean
  // values; an empty table gives an empty list.
  @Override
  public Object getLoopMembersV2Data(final Continuation<? super List<LoopMembersV2Entity>> $completion) {
    final String _sql = "select * from loop_members_v2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LoopMembersV2Entity>>() {
      @Override
      @NonNull
      public List<LoopMembersV2Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdmin");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfTeamPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teamPhotoUrl");
          final int _cursorIndexOfCurrentLat = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLat");
          final int _cursorIndexOfCurrentLong = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLong");
          final int _cursorIndexOfSharedLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedLocation");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "isCharging");
          final int _cursorIndexOfSharedLocationUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedLocationUpdatedAt");
          final int _cursorIndexOfCurrentlyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "currentlyAt");
          final int _cursorIndexOfIsNanny = CursorUtil.getColumnIndexOrThrow(_cursor, "isNanny");
          final int _cursorIndexOfIsParent = CursorUtil.getColumnIndexOrThrow(_cursor, "isParent");
          final List<LoopMembersV2Entity> _result = new ArrayList<LoopMembersV2Entity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LoopMembersV2Entity _item;
            final int _tmpUserId;
            // userId is a primitive int, so it is read with getInt and no null check; a NULL cell
            // would become 0.
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpUserRole;
            if (_cursor.isNull(_cursorIndexOfUserRole)) {
              _tmpUserRole = null;
            } else {
              _tmpUserRole = _cursor.getString(_cursorIndexOfUserRole);
            }
            final Integer _tmpTeamId;
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
            }
            final String _tmpIsAdmin;
            if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
              _tmpIsAdmin = null;
            } else {
              _tmpIsAdmin = _cursor.getString(_cursorIndexOfIsAdmin);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpUserType;
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null;
            } else {
              _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
            }
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpTeamPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfTeamPhotoUrl)) {
              _tmpTeamPhotoUrl = null;
            } else {
              _tmpTeamPhotoUrl = _cursor.getString(_cursorIndexOfTeamPhotoUrl);
            }
            final String _tmpCurrentLat;
            if (_cursor.isNull(_cursorIndexOfCurrentLat)) {
              _tmpCurrentLat = null;
            } else {
              _tmpCurrentLat = _cursor.getString(_cursorIndexOfCurrentLat);
            }
            final String _tmpCurrentLong;
            if (_cursor.isNull(_cursorIndexOfCurrentLong)) {
              _tmpCurrentLong = null;
            } else {
              _tmpCurrentLong = _cursor.getString(_cursorIndexOfCurrentLong);
            }
            final String _tmpSharedLocation;
            if (_cursor.isNull(_cursorIndexOfSharedLocation)) {
              _tmpSharedLocation = null;
            } else {
              _tmpSharedLocation = _cursor.getString(_cursorIndexOfSharedLocation);
            }
            final String _tmpBatteryPercentage;
            if (_cursor.isNull(_cursorIndexOfBatteryPercentage)) {
              _tmpBatteryPercentage = null;
            } else {
              _tmpBatteryPercentage = _cursor.getString(_cursorIndexOfBatteryPercentage);
            }
            final String _tmpIsCharging;
            if (_cursor.isNull(_cursorIndexOfIsCharging)) {
              _tmpIsCharging = null;
            } else {
              _tmpIsCharging = _cursor.getString(_cursorIndexOfIsCharging);
            }
            final String _tmpSharedLocationUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfSharedLocationUpdatedAt)) {
              _tmpSharedLocationUpdatedAt = null;
            } else {
              _tmpSharedLocationUpdatedAt = _cursor.getString(_cursorIndexOfSharedLocationUpdatedAt);
            }
            final String _tmpCurrentlyAt;
            if (_cursor.isNull(_cursorIndexOfCurrentlyAt)) {
              _tmpCurrentlyAt = null;
            } else {
              _tmpCurrentlyAt = _cursor.getString(_cursorIndexOfCurrentlyAt);
            }
            final Boolean _tmpIsNanny;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfIsNanny)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfIsNanny);
            }
            // The integer is checked for NULL first, so the three states survive the round trip:
            // NULL gives null, 0 gives false, and 1 or any other nonzero value gives true.
            _tmpIsNanny = _tmp_14 == null ? null : _tmp_14 != 0;
            final Boolean _tmpIsParent;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsParent)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfIsParent);
            }
            _tmpIsParent = _tmp_15 == null ? null : _tmp_15 != 0;
            // Argument order matches the column order of this table, userId first and isParent
            // last, unlike the loops list, whose constructor reorders its fields.
            _item = new LoopMembersV2Entity(_tmpUserId,_tmpId,_tmpName,_tmpEmail,_tmpPhone,_tmpUserRole,_tmpTeamId,_tmpIsAdmin,_tmpStatus,_tmpUserType,_tmpPhotoUrl,_tmpTeamPhotoUrl,_tmpCurrentLat,_tmpCurrentLong,_tmpSharedLocation,_tmpBatteryPercentage,_tmpIsCharging,_tmpSharedLocationUpdatedAt,_tmpCurrentlyAt,_tmpIsNanny,_tmpIsParent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Clears all v2 member rows; loop_member_list is a separate table and is left as it is.
  @Override
  public Object deleteAllLoopMembersV2(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLoopMembersV2.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllLoopMembersV2.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes the step snapshot in its own transaction; the REPLACE rule decides whether it
  // overwrites an earlier snapshot or sits beside it, depending on the table's keys.
  @Override
  public Object saveStepEntry(final StepData stepData, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStepData.insert(stepData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the first step_entry row or null; there is no LIMIT or ORDER BY, so with several rows
  // stored the one returned is whichever SQLite yields first.
  @Override
  public Object getStepEntry(final Continuation<? super StepData> $completion) {
    final String _sql = "Select * from step_entry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<StepData>() {
      @Override
      @Nullable
      public StepData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final StepData _result;
          // Both columns are primitives in StepData, so no isNull checks are made; a NULL cell
          // would read as 0.
          if (_cursor.moveToFirst()) {
            final int _tmpTotalSteps;
            _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
            final long _tmpEndTime;
            // endTime is read with getLong so a large value, such as a millisecond timestamp
            // beyond the int range, is not truncated.
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            _result = new StepData(_tmpTotalSteps,_tmpEndTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes every step row; getStepEntry returns null afterwards.
  @Override
  public Object deleteStepEntry(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStepEntry.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteStepEntry.release(_stmt);
        }
      }
    }, $completion);
  }

  // Saves the timer record, replacing a row that conflicts with it; the start time, coordinates
  // and user may all be absent.
  @Override
  public Object saveNannyTimerData(final NannyTimerModel timerData, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNannyTimerModel.insert(timerData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns one nanny_timer row, limited by the query, or null when no timer is stored.
  @Override
  public Object getNannyTimerData(final Continuation<? super NannyTimerModel> $completion) {
    final String _sql = "Select * from nanny_timer limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<NannyTimerModel>() {
      @Override
      @Nullable
      public NannyTimerModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
          final int _cursorIndexOfStartLong = CursorUtil.getColumnIndexOrThrow(_cursor, "startLong");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final NannyTimerModel _result;
          if (_cursor.moveToFirst()) {
            final int _tmpTrackId;
            // trackId is read as a plain int because the model field is primitive, while the other
            // four fields keep NULL as null.
            _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final String _tmpStartLat;
            if (_cursor.isNull(_cursorIndexOfStartLat)) {
              _tmpStartLat = null;
            } else {
              _tmpStartLat = _cursor.getString(_cursorIndexOfStartLat);
            }
            final String _tmpStartLong;
            if (_cursor.isNull(_cursorIndexOfStartLong)) {
              _tmpStartLong = null;
            } else {
              _tmpStartLong = _cursor.getString(_cursorIndexOfStartLong);
            }
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result = new NannyTimerModel(_tmpTrackId,_tmpStartTime,_tmpStartLat,_tmpStartLong,_tmpUserId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Clears the timer table, so the next getNannyTimerData returns null.
  @Override
  public Object deleteNannyTimerData(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNannyTimerData.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteNannyTimerData.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stores the open count row in its own transaction; this method only writes the value it is
  // given, with no arithmetic of its own.
  @Override
  public Object saveAppOpenNumber(final AppOpenNumber appOpenNumber, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAppOpenNumber.insert(appOpenNumber);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns just the open_number value of one row, or null either when the table is empty or when
  // that cell is NULL.
  @Override
  public Object getAppOpenNumber(final Continuation<? super Integer> $completion) {
    final String _sql = "Select open_number from app_open_number limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Only one column is selected, so it is read by position 0 instead of by name.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // An empty table and a NULL value both produce null, so callers cannot tell the two
            // cases apart from the result.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Removes every stored open count; getAppOpenNumber returns null afterwards.
  @Override
  public Object deleteAppOpenNumber(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppOpenNumber.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAppOpenNumber.release(_stmt);
        }
      }
    }, $completion);
  }

  // Upserts the theme flag row; the id decides whether an existing row is replaced.
  @Override
  public Object saveDynamicThemeState(final DynamicThemeEntity dynamicThemeEntity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDynamicThemeEntity.insert(dynamicThemeEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reads one dynamic_theme row, limited by the query, and returns null when the table is empty.
  @Override
  public Object getDynamicThemeState(final Continuation<? super DynamicThemeEntity> $completion) {
    final String _sql = "Select * from dynamic_theme limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DynamicThemeEntity>() {
      @Override
      @Nullable
      public DynamicThemeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDynamicThemeState = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicThemeState");
          final DynamicThemeEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpDynamicThemeState;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfDynamicThemeState);
            // A stored 1 reads as true, 0 or NULL as false, matching the 0/1 written by the theme
            // adapter.
            _tmpDynamicThemeState = _tmp_16 != 0;
            _result = new DynamicThemeEntity(_tmpId,_tmpDynamicThemeState);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes the theme row or rows; getDynamicThemeState then returns null.
  @Override
  public Object deleteDynamicThemeState(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDynamicThemeState.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteDynamicThemeState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Lists the type converters this DAO needs, so the database can check that a DataConverter is
  // available before the DAO first asks for it.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(DataConverter.class);
  }

  // Lazy accessor for the converter; being synchronized, two threads that bind or read rows at
  // once both see one instance instead of each fetching their own.
  private synchronized DataConverter __dataConverter() {
    // The database is asked only once; later calls return the cached instance, so the lookup cost
    // is paid on the first member save or read.
    if (__dataConverter == null) {
      __dataConverter = __db.getTypeConverter(DataConverter.class);
    }
    return __dataConverter;
  }
}
