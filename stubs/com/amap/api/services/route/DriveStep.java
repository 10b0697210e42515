// Stand-in for an AMap driving step.
package com.amap.api.services.route;

public class DriveStep {
    private final String mInstruction;

    DriveStep(String instruction) {
        mInstruction = instruction;
    }

    public String getInstruction() {
        return mInstruction;
    }
}
