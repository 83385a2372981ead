// Stand-in for the maker's swim library, written from this project's calls.
module swim.structure {
  exports swim.api.agent;
  exports swim.codec;
  exports swim.concurrent;
  exports swim.structure;
}
