package com.nostra13.universalimageloader.core.assist;

/** Stand-in for the Universal Image Loader fork's task order: FIFO or LIFO. */
public enum QueueProcessingType {
    FIFO, LIFO
}
