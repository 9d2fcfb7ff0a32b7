/*
 * Exercises the Room database the app opens, after TestSupport.freshApp runs before each test. One
 * test stores a user, a calibration and two results, then reads them back through the
 * repositories. The other shows plain insert skipping stored users while upsert updates them.
 */
package com.valronia.stcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valronia.stcontrol.db.dao.UserDao;
import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.db.entity.User;
import com.valronia.stcontrol.db.repository.CalibrationRepository;
import com.valronia.stcontrol.db.repository.ResultRepository;
import com.valronia.stcontrol.protocol.ResultMapper;
import com.valronia.stcontrol.protocol.model.RawResult;
import com.valronia.stcontrol.ui.fragment.export.model.ExportData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private UserDao userDao;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        userDao = App.getDatabase().userDao();
    }

    /**
     * Leaves id at 0, so the insert path assigns a new id; status true marks an active user.
     */
    private User user(String login, String password) {
        User user = new User();
        user.setLogin(login);
        user.setPassword(password);
        user.setStatus(true);
        return user;
    }

    @Test
    public void calibrationAndResultsAreReadBackByCalibrationId() {
        userDao.upsert(Collections.singletonList(user("ivanov", "1111")));
        // The id is read back by login, since the test does not use upsert's return value.
        int userId = userDao.findUserByLogin("ivanov").getId();

        Calibration calibration = new Calibration();
        calibration.setUserId(userId);
        calibration.setDate("2026-12-01 10:20:30");
        calibration.setDescription("tank 7");
        // A one-element array lets the callback lambda store the new calibration id.
        long[] id = new long[1];
        new CalibrationRepository().insert(calibration, item -> id[0] = item);

        ResultRepository resultRepository = new ResultRepository();
        ResultMapper mapper = new ResultMapper();
        // Serial 2 is stored before serial 1, so insertion order and serial order differ.
        resultRepository.insert(mapper.mapper(new RawResult(2, "20", "62", "", "", "", ""), id[0]));
        resultRepository.insert(mapper.mapper(new RawResult(1, "10", "31", "", "", "", ""), id[0]));

        ExportData exportData = new CalibrationRepository().findCalibrationById(id[0]);
        assertEquals("ivanov", exportData.getUserCalibration().getLogin());
        assertEquals("2026-12-01 10:20:30", exportData.getUserCalibration().getDate());
        assertEquals("tank 7", exportData.getUserCalibration().getDescription());
        List<Result> results = exportData.getResults();
        assertEquals(2, results.size());
        // Expects the result stored first, serial 2, at index 0.
        assertEquals("62", results.get(0).getLevel1());

        List<RawResult> raw = new CalibrationRepository().findAllRawResultsByCalibrationId(id[0]);
        // Sorting makes the comparison independent of the order the query returns.
        Collections.sort(raw);
        assertEquals(Arrays.asList(new RawResult(1, "10", "31", "", "", "", ""),
                new RawResult(2, "20", "62", "", "", "", "")), raw);
        // another calibration's id finds nothing
        assertNull(new CalibrationRepository().findCalibrationById(id[0] + 1).getUserCalibration());
    }

    @Test
    public void upsertUpdatesTheUsersOwnRows() {
        userDao.upsert(Arrays.asList(user("ivanov", "1111"), user("petrov", "2222")));
        List<User> stored = userDao.findAll();
        assertEquals(2, stored.size());

        // Both rows carry their stored ids, so plain insert ignores each, returns -1 twice and
        // changes nothing.
        stored.get(0).setPassword("changed");
        stored.get(1).setStatus(false);
        assertEquals(Arrays.asList(-1L, -1L), userDao.insert(new ArrayList<>(stored)));
        // Upsert then writes the changed password and status into the same two rows.
        userDao.upsert(stored);

        // Still two rows, so upsert added no duplicates.
        assertEquals(2, userDao.findAll().size());
        assertEquals("changed", userDao.findUserById(stored.get(0).getId()).getPassword());
        assertEquals(false, userDao.findUserById(stored.get(1).getId()).isStatus());
    }
}
