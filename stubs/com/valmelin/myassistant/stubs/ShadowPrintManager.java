package com.valmelin.myassistant.stubs;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's print spooler, which Robolectric does not have (there PrintManager.print
 * returns null). It is not a spooler: it takes each job and hands back a PrintJob with the job's
 * name in the created state, as a device's spooler does before the user confirms, and keeps the
 * jobs for getPrintJobs and their state for getPrintJobInfo, which PrintJob reads. Nothing is laid
 * out or rendered. Registered in robolectric.properties.
 */
@Implements(PrintManager.class)
public class ShadowPrintManager {
    private final List<PrintJob> jobs = new ArrayList<>();
    private final Map<PrintJobId, PrintJobInfo> infos = new HashMap<>();

    @RealObject
    private PrintManager realManager;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
            PrintAttributes attributes) {
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        info.setLabel(printJobName);
        info.setAttributes(attributes);
        info.setState(PrintJobInfo.STATE_CREATED);
        info.setCreationTime(System.currentTimeMillis());
        PrintJob job = ReflectionHelpers.callConstructor(PrintJob.class,
                ClassParameter.from(PrintJobInfo.class, info),
                ClassParameter.from(PrintManager.class, realManager));
        jobs.add(job);
        infos.put(info.getId(), info);
        return job;
    }

    @Implementation
    protected PrintJobInfo getPrintJobInfo(PrintJobId printJobId) {
        return infos.get(printJobId);
    }

    @Implementation
    protected List<PrintJob> getPrintJobs() {
        return new ArrayList<>(jobs);
    }
}
