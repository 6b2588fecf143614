// Stand-in for Protégé 3's ValueType.
package edu.stanford.smi.protege.model;

public enum ValueType { ANY, BOOLEAN, CLS, FLOAT, INSTANCE, INTEGER, STRING, SYMBOL }
