// Stand-in for an AMap walking step.
package com.amap.api.services.route;

public class WalkStep {
    private final String mInstruction;
    private final String mAssistantAction;

    WalkStep(String instruction, String assistantAction) {
        mInstruction = instruction;
        mAssistantAction = assistantAction;
    }

    public String getInstruction() {
        return mInstruction;
    }

    public String getAssistantAction() {
        return mAssistantAction;
    }
}
