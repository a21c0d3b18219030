attribute vec3 aPosition;
attribute vec4 aTexCoordinate;

uniform mat4 uPosTransform;
uniform mat4 uTexTransform;

varying vec2 vTexCoordinate;

void main() {
    gl_Position = uPosTransform * vec4(aPosition, 1.0);
    vTexCoordinate = (uTexTransform * aTexCoordinate).xy;
}
