package com.cyvirix.kubang.bean;

/** The result type of an image-saving task that CreateGroupActivity keeps a field for. */
public class SaveImageResult {
}
