package com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.app;

/**
 * Whether an ExpandableTextView shows its whole text or the collapsed first lines.
 */
public enum StatusType {
    STATUS_EXPAND, STATUS_CONTRACT
}
