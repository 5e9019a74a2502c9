package com.brinetia.hex.model.models

/** The milestones a user reaches in turn; a new user is at the first. */
enum class MilestoneIndex {
    Milestone1
}
