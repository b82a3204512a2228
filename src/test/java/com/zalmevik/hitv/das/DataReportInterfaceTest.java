package com.zalmevik.hitv.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.log.LogHelper;
import com.zalmevik.hitv.das.util.PsLogParser;
import com.zalmevik.httpclient.utils.EncryptUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class DataReportInterfaceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportLineIsWrittenEncryptedAndReadBackByTheLogHelper() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Global.CONTEXT, RuntimeEnvironment.getApplication());
        DataReportInterface report = new DataReportInterface(params);
        // the log files as startDataReportApp lays them out, in the test's folder
        Global.filePath = folder.getRoot().getPath();
        Method init = DataReportInterface.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(report);
        Global.appStrategyList = PsLogParser.getAppStrategy("<response><resultCode>0</resultCode>"
                + "<generalControl>1</generalControl><logControlList><logControl><logId>10|20</logId>"
                + "<logReport>1</logReport></logControl></logControlList></response>");

        String msg = "10|20|lesson 7 started";
        report.writeReprotLog(msg);
        report.writeReprotLog("10|21|not in the strategy");

        String file = Global.filePathList[0];
        String written = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        assertFalse(written.contains("lesson"));
        String read = new LogHelper().getStringFromFile(file);
        BufferedReader lines = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                new ByteArrayInputStream(read.getBytes(StandardCharsets.ISO_8859_1))), StandardCharsets.UTF_8));
        assertEquals(msg, EncryptUtils.AESDecrypt(lines.readLine()));
        assertEquals(null, lines.readLine());
    }
}
